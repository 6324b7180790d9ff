package oms.mmc.permissionshelper;

/**
 * Told the outcome of a PermissionHelper request.
 */
public interface PermissionsListener {

    void onGranted();

    /**
     * @param permissions the permissions that were not granted
     */
    void onDenied(String[] permissions);
}
