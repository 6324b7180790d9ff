// Stand-in for the UnionPay SDK's com.unionpay.UPPayAssistEx: it opens the stand-in payment screen for its result, as
// the SDK opens its own; that screen pays nothing.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
    public static final int PLUGIN_VALID = 0;

    public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider, String orderInfo, String mode) {
        activity.startActivityForResult(new Intent(activity, payActivity).putExtra("tn", orderInfo).putExtra("mode", mode), 10);
        return PLUGIN_VALID;
    }
}
