/*
 * Shared state for the Google payment flow that runs without a fragment. Callbacks read and fill
 * its activity, params, dialog and ids in turn, so a new run overwrites the last one. notifyFail
 * needs callback set; it reports the message there, logs it as an analytics event, and closes the
 * dialog only when one exists and is showing.
 */
package app.fragment.click;

import android.app.Activity;

import com.talvavan.pay.PayLoadingDialog;
import com.talvavan.pay.gm.BraraTraCallback;
import com.talvavan.pay.model.PayParams;
import com.umeng.analytics.MobclickAgent;

public final class BraraTraFlow {
    public Activity activity;
    public BraraTraCallback callback;
    public String channelId;
    public PayLoadingDialog loadingDialog;
    public String orderId;
    public PayParams params;
    public String paymentId;
    public String skuId;

    public static void notifyFail(BraraTraFlow braraTraFlow, String string) {
        braraTraFlow.callback.onFail(string);
        MobclickAgent.onEvent(braraTraFlow.activity, "mmc_gm_pay_info", string);
        if (braraTraFlow.loadingDialog != null && braraTraFlow.loadingDialog.isShowing()) {
            braraTraFlow.loadingDialog.dismiss();
        }
    }

    public static final class SingletonHolder {
        public static final BraraTraFlow INSTANCE = new BraraTraFlow();
    }
}
