/*
 * Continues a pay chain: it receives an installation id from an earlier step, stores it in the pay
 * params, and starts order creation with the same final callback, or passes null straight to that
 * callback when there is no id.
 */
package order.api;

import android.app.Activity;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.model.PayParams;

/**
 * With an installation id, goes on to create the order; without one, reports no order.
 */
public final class InstallIdThenPayCallback implements OnDataCallBack {
    public final Activity activity;
    public final OnDataCallBack callback;
    public final PayParams params;
    public final String tag;

    public InstallIdThenPayCallback(Activity activity, OnDataCallBack callback, PayParams params, String tag) {
        this.activity = activity;
        this.callback = callback;
        this.params = params;
        this.tag = tag;
    }

    @Override
    public void onCallBack(Object installationId) {
        if (installationId == null) {
            callback.onCallBack(null);
            return;
        }
        // Any non-null value must be a String or the cast throws; params is changed in place, so
        // the caller's PayParams keeps the id afterwards.
        params.setInstallationId((String) installationId);
        OrderApi.createOrder(activity, callback, params, tag);
    }
}
