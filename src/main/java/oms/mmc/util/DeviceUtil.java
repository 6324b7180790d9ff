/*
 * Supplies a stable device id, cached in a static field after the first call. Lookup goes from the
 * cache to the preferences, then to the id file, and creates a new id only when all are empty. The
 * winning value is written back to both stores so the copies match. getAndroidId reads the system
 * id and falls back to empty text.
 */
package oms.mmc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Device identifiers: a generated device id kept in preferences and in MMCConstants.deviceIdFilePath
 * (so it survives a reinstall when storage is writable), and the system ANDROID_ID.
 */
public final class DeviceUtil {
    /**
     * Set once per process. Access goes through the synchronized getDeviceId, which guards it.
     */
    private static String deviceId;

    public static synchronized String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        SharedPreferences prefs = context.getSharedPreferences("mmc_device", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", "");
        File file = new File(MMCConstants.deviceIdFilePath);
        if (TextUtils.isEmpty(id)) {
            id = readFile(file);
        }
        if (TextUtils.isEmpty(id)) {
            String androidId = getAndroidId(context);
            // A name-based UUID over ANDROID_ID plus a random UUID, with dashes stripped, gives 32
            // hex characters. The random part keeps ids distinct even when ANDROID_ID is empty.
            id = UUID.nameUUIDFromBytes((androidId + UUID.randomUUID()).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        }
        // Written back on every uncached call, so an id found only in the file is restored to
        // preferences and vice versa.
        prefs.edit().putString("device_id", id).apply();
        writeFile(file, id);
        deviceId = id;
        return id;
    }

    public static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    private static String readFile(File file) {
        try (FileInputStream in = new FileInputStream(file)) {
            // At most 256 bytes are read, so a longer file is cut short. A missing or empty file
            // yields "".
            byte[] data = new byte[(int) Math.min(file.length(), 256)];
            int n = in.read(data);
            // trim removes surrounding whitespace, so a trailing newline in the file does not
            // become part of the id.
            return n <= 0 ? "" : new String(data, 0, n, StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            return "";
        }
    }

    private static void writeFile(File file, String id) {
        try {
            File parent = file.getParentFile();
            // The result of mkdirs is not checked. If it fails, the write below throws and the
            // catch absorbs it.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(id.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // storage not writable: the id stays in preferences only
        }
    }
}
