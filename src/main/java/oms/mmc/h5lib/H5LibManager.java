/*
 * Process-wide singleton; getH5Config returns null until init runs. Each init replaces the config
 * with a new one built on the application context, so the long-lived holder keeps no activity.
 */
package oms.mmc.h5lib;

import android.content.Context;

/**
 * Holds the H5 shell's configuration; MMCApplication initialises it at start.
 */
public final class H5LibManager {
    private static final H5LibManager INSTANCE = new H5LibManager();

    private H5AppConfig h5Config;

    private H5LibManager() {
    }

    public static H5LibManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        h5Config = new H5AppConfig(context.getApplicationContext());
    }

    public H5AppConfig getH5Config() {
        return h5Config;
    }
}
