/*
 * Reads iap_product and payment_id from the JSON body into the flow. It closes the dialog and
 * starts billing on the shared BraraTraManager, passing the flow's callback. Every failure ends
 * through notifyFail with a message.
 */
package app.fragment.click;

import android.text.TextUtils;

import com.talvavan.pay.R;

import callback.HttpCallback;
import errors.ErrorMessageParser;
import app.net.CallResult;

import org.json.JSONObject;

/**
 * Handles the charge response for BraraTraFlow. On success it hands over to BraraTraManager.startPay.
 */
public final class PayChargeCallback extends HttpCallback {
    public final BraraTraFlow flow;

    public PayChargeCallback(BraraTraFlow braraTraFlow) {
        this.flow = braraTraFlow;
    }

    @Override // app.callback.HttpCallback
    public final void onError(CallResult<String> callResult) {
        // The text reported is the message field of the parsed error result.
        BraraTraFlow.notifyFail(this.flow, ErrorMessageParser.parse(callResult).message);
    }

    @Override // app.callback.HttpCallback
    public final void onSuccess(CallResult<String> callResult) {
        BraraTraFlow braraTraFlow;
        boolean zIsGoogleSub;
        braraTraFlow = this.flow;
        try {
            JSONObject jSONObject = new JSONObject(callResult.data);
            // getString throws when either key is missing, so the body must hold both keys even
            // when iap_product is empty.
            String string = jSONObject.getString("iap_product");
            // A non-empty iap_product replaces skuId. An empty one keeps the skuId already in the
            // flow, such as the sku copied from params on the fetch path.
            if (!TextUtils.isEmpty(string)) {
                braraTraFlow.skuId = string;
            }
            braraTraFlow.paymentId = jSONObject.getString("payment_id");
            if (!TextUtils.isEmpty(braraTraFlow.skuId) && !TextUtils.isEmpty(braraTraFlow.paymentId)) {
                if (braraTraFlow.loadingDialog != null && braraTraFlow.loadingDialog.isShowing()) {
                    braraTraFlow.loadingDialog.dismiss();
                }
                // A subscription passes the old sku and old token from params with true. Otherwise
                // both are null and false is passed.
                zIsGoogleSub = braraTraFlow.params.isGoogleSub();
                BraraTraManager braraTraManager = BraraTraManager.SingletonHolder.instance;
                if (zIsGoogleSub) {
                    braraTraManager.startPay(braraTraFlow.activity, braraTraFlow.orderId, braraTraFlow.skuId, braraTraFlow.params.getOldSubSku(), braraTraFlow.params.getOldToken(), braraTraFlow.channelId, braraTraFlow.paymentId, braraTraFlow.params.isSkipVerify(), true, braraTraFlow.callback);
                    return;
                } else {
                    braraTraManager.startPay(braraTraFlow.activity, braraTraFlow.orderId, braraTraFlow.skuId, null, null, braraTraFlow.channelId, braraTraFlow.paymentId, braraTraFlow.params.isSkipVerify(), false, braraTraFlow.callback);
                    return;
                }
            }
            // Reached when skuId or paymentId is empty. This fixed message goes to the callback
            // and to analytics.
            BraraTraFlow.notifyFail(braraTraFlow, "sku或paymentid为空");
        } catch (Exception e) {
            // JSON errors and anything thrown by startPay end here with the charge failure text.
            e.printStackTrace();
            BraraTraFlow.notifyFail(braraTraFlow, braraTraFlow.activity.getString(R.string.pay_gm_charge_fail));
        }
    }
}
