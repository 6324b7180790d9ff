/*
 * Replaces the settings of the Umeng remote-config singleton with a new set whose one explicit
 * setting turns on auto-update mode.
 */
package oms.mmc.util;

import com.umeng.cconfig.RemoteConfigSettings;
import com.umeng.cconfig.UMRemoteConfig;

/**
 * 强制自动更新远处配置工具
 */
public final class RemoteConfigUtil {
    public static void enableAutoUpdate() {
        RemoteConfigSettings remoteConfigSettings = new RemoteConfigSettings.Builder().setAutoUpdateModeEnabled(true).build();
        UMRemoteConfig.getInstance().setConfigSettings(remoteConfigSettings);
    }
}
