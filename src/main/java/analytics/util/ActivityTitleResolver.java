package analytics.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

/**
 * The title a screen is logged under: its window title, else its manifest label, else "".
 */
public final class ActivityTitleResolver {
    public static String getTitle(Activity activity) {
        CharSequence title = activity.getTitle();
        if (TextUtils.isEmpty(title)) {
            try {
                ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
                title = info.loadLabel(activity.getPackageManager());
            } catch (Exception e) {
                title = null;
            }
        }
        return title == null ? "" : title.toString();
    }
}
