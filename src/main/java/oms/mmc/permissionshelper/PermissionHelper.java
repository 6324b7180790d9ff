package oms.mmc.permissionshelper;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and tells the listener the outcome. The host hands its
 * onRequestPermissionsResult on to {@link #onRequestPermissionsResult}.
 */
public class PermissionHelper {

    public PermissionsListener listener;
    public Activity activity;
    public int requestCode = -1;

    /**
     * Reports onGranted at once when every permission is already held, else asks the system for the
     * missing ones.
     *
     * @param rationale texts that explain the request; may be null
     */
    public void requestPermission(Activity activity, int requestCode, String[] rationale, String... permissions) {
        this.activity = activity;
        this.requestCode = requestCode;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (listener != null) {
                listener.onGranted();
            }
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    /**
     * As {@link #requestPermission}, but asks through the given androidx Fragment when one is given,
     * so that the result reaches the fragment's onRequestPermissionsResult.
     */
    public void requestPermissions(Object fragmentOrActivity, int requestCode, String[] rationale, String... permissions) {
        if (!(fragmentOrActivity instanceof androidx.fragment.app.Fragment)) {
            requestPermission((Activity) fragmentOrActivity, requestCode, rationale, permissions);
            return;
        }
        androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) fragmentOrActivity;
        this.activity = fragment.requireActivity();
        this.requestCode = requestCode;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (listener != null) {
                listener.onGranted();
            }
        } else {
            fragment.requestPermissions(missing.toArray(new String[0]), requestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (listener == null) {
            return;
        }
        if (denied.isEmpty() && permissions.length > 0) {
            listener.onGranted();
        } else {
            listener.onDenied(denied.toArray(new String[0]));
        }
    }
}
