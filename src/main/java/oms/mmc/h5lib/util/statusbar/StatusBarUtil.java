package oms.mmc.h5lib.util.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status bar helpers for the H5 screens.
 */
public final class StatusBarUtil {
    private StatusBarUtil() {
    }

    /**
     * Dark status bar icons on a light background (Android 6.0 and up).
     */
    public static void setLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
