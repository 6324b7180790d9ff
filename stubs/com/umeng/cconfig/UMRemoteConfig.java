// Stand-in for Umeng remote config (com.umeng.cconfig.UMRemoteConfig), which is not served: it keeps the settings it
// is given and fetches nothing. Only the members the app calls.
package com.umeng.cconfig;

public class UMRemoteConfig {
    private static final UMRemoteConfig INSTANCE = new UMRemoteConfig();
    private RemoteConfigSettings configSettings;

    public static UMRemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setConfigSettings(RemoteConfigSettings settings) {
        configSettings = settings;
    }

    /** No remote settings are fetched, so every key is unset. */
    public String getConfigValue(String key) {
        return null;
    }

    public RemoteConfigSettings getConfigSettings() {
        return configSettings;
    }
}
