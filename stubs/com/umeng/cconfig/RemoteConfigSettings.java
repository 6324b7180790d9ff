// Stand-in for Umeng remote config settings (com.umeng.cconfig.RemoteConfigSettings), which is not served. Only the
// members the app calls.
package com.umeng.cconfig;

public class RemoteConfigSettings {
    public static class Builder {
        public Builder setAutoUpdateModeEnabled(boolean enabled) {
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings();
        }
    }
}
