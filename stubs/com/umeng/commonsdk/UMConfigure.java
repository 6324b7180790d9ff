// Stand-in for the Umeng common SDK (com.umeng.commonsdk.UMConfigure), which is not served: there is no Umeng server
// here to send the settings to, so init keeps nothing. Only the members the app calls.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String key, String channelName, int deviceType, String secret) {
    }
}
