// Stand-in for Huawei IAP com.huawei.hms.iap.Iap (not served here): hands out the billing stand-in client.
package com.huawei.hms.iap;

import android.app.Activity;

public final class Iap {
    public static IapClient getIapClient(Activity activity) {
        return new IapClient();
    }
}
