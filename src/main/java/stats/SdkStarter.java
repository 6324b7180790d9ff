package stats;

import android.content.Context;

import com.umeng.message.PushAgent;

/**
 * Starts the push SDK for a screen opened from outside the app's own start (a notification click).
 */
public final class SdkStarter {
    public static boolean started;
    public static boolean fromNotification;

    public static void start(Context context, boolean fromNotification) {
        SdkStarter.fromNotification = fromNotification;
        PushAgent.getInstance(context).onAppStart();
        started = true;
    }
}
