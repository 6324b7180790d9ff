/*
 * Builds fixed paths under an Immortal folder on external storage for a log file and a device ID
 * file.
 */
package oms.mmc.util;

import android.os.Environment;

import java.io.File;

public interface MMCConstants {
    String immortalDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Immortal";

    /**
     * Fields initialize in textual order, so immortalDir is already set when this helper runs.
     */
    String logFilePath = initLogFilePath();

    String deviceIdFilePath = immortalDir + File.separator + "MmcDeviceId";

    private static String initLogFilePath() {
        return immortalDir + File.separator + ".log";
    }
}
