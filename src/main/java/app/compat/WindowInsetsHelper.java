/*
 * Static wrappers: one sets whether an inset type is visible on a WindowInsets builder, the other
 * reads an SDK extension level.
 */
package app.compat;

import android.os.Build;
import android.os.ext.SdkExtensions;
import android.view.WindowInsets;

public final class WindowInsetsHelper {
    public static void setVisibility(WindowInsets.Builder builder, int type, boolean visible) {
        builder.setVisible(type, visible);
    }

    public static int extensionVersion() {
        // Reports the extension level for the Android R platform release, not for the running SDK.
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
    }
}
