package oms.mmc.tools;

import android.text.TextUtils;

import com.umeng.cconfig.UMRemoteConfig;

/**
 * Online settings of the app (remote config): a value set online, or the caller's default.
 */
public final class OnlineData {
    private static final OnlineData INSTANCE = new OnlineData();

    public static OnlineData getInstance() {
        return INSTANCE;
    }

    public synchronized String getValue(String key, String defaultValue) {
        String value = UMRemoteConfig.getInstance().getConfigValue(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
