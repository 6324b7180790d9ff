// Stand-in for Umeng remote config (com.umeng.cconfig.UMRemoteConfig), which is not served: it fetches nothing, so it
// keeps no settings. Only the members the app calls.
package com.umeng.cconfig;

public class UMRemoteConfig {
    private static final UMRemoteConfig INSTANCE = new UMRemoteConfig();

    public static UMRemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setConfigSettings(RemoteConfigSettings settings) {
    }

    /** No remote settings are fetched, so every key is unset. */
    public String getConfigValue(String key) {
        return null;
    }
}
