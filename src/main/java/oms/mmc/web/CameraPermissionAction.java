/*
 * Kotlin-style callback that asks the system for camera permission on the chooser's activity.
 */
package oms.mmc.web;

import androidx.core.app.ActivityCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CameraPermissionAction implements Function0<Unit> {
    public final ImageSourceClickListener chooser;

    public CameraPermissionAction(ImageSourceClickListener chooser) {
        this.chooser = chooser;
    }

    @Override
    public final Unit invoke() {
        // Request code 110 tags this request in the permissions result.
        ActivityCompat.requestPermissions(this.chooser.chromeClient.activity, new String[]{"android.permission.CAMERA"}, 110);
        return null;
    }
}
