package ordersystem;

import android.content.Context;
import android.os.Build;

/**
 * The order system an old-flow order comes from: this platform and its release.
 */
public final class OrderSystemUtil {

    public static String getOrderSystem(Context context) {
        return "android_" + Build.VERSION.RELEASE;
    }
}
