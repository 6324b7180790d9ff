/*
 * Both outcomes dismiss loading before anything else. On success, payment_id from the JSON body
 * and the fragment's sku must both be non-empty before the shared BraraTraManager starts the
 * purchase, with the fragment passed as its last argument. Parse errors and exceptions from
 * startPay are caught in separate blocks, printed, and end with loading dismissed.
 */
package app.fragment.click;

import android.text.TextUtils;

import com.talvavan.pay.R;
import com.talvavan.pay.gm.BraraTraFragment;

import callback.HttpCallback;
import errors.ErrorMessageParser;
import app.net.CallResult;

import org.json.JSONObject;

/**
 * Handles the charge response for BraraTraFragment and starts Google billing with the returned
 * payment_id.
 */
public final class BraraTraChargeRequestCallback extends HttpCallback {
    public final BraraTraFragment fragment;

    public BraraTraChargeRequestCallback(BraraTraFragment braraTraFragment) {
        this.fragment = braraTraFragment;
    }

    @Override // app.callback.HttpCallback
    public final void onError(CallResult<String> callResult) {
        int state = BraraTraFragment.DEFAULT_FLAG;
        BraraTraFragment braraTraFragment;
        braraTraFragment = this.fragment;
        braraTraFragment.dismissLoading();
        ErrorMessageParser.parse(callResult);
        braraTraFragment.dismissLoading();
    }

    @Override // app.callback.HttpCallback
    public final void onSuccess(CallResult<String> callResult) {
        BraraTraFragment braraTraFragment;
        String string;
        boolean zIsGoogleSub;
        braraTraFragment = this.fragment;
        try {
            int state = BraraTraFragment.DEFAULT_FLAG;
            braraTraFragment.dismissLoading();
            // The JSONObject constructor throws on a body that is not a JSON object, and getString
            // throws when payment_id is missing. Both cases land in the catch below.
            string = new JSONObject(callResult.data).getString("payment_id");
            // Either value empty ends the flow with no purchase started and no message.
            if (TextUtils.isEmpty(braraTraFragment.sku) || TextUtils.isEmpty(string)) {
                braraTraFragment.dismissLoading();
                return;
            }
            zIsGoogleSub = braraTraFragment.payParams.isGoogleSub();
        } catch (Exception e) {
            e.printStackTrace();
            braraTraFragment.activity.getString(R.string.pay_gm_charge_fail);
            braraTraFragment.dismissLoading();
            return;
        }
        BraraTraManager braraTraManager = BraraTraManager.SingletonHolder.instance;
        try {
            // A subscription passes the old subscription sku and old token from payParams plus
            // true. A one-time purchase passes null for both plus false. orderToken, sku,
            // channelId, payment_id and the skip-verify flag are the same in both calls.
            if (zIsGoogleSub) {
                braraTraManager.startPay(braraTraFragment.activity, braraTraFragment.orderToken, braraTraFragment.sku, braraTraFragment.payParams.getOldSubSku(), braraTraFragment.payParams.getOldToken(), braraTraFragment.channelId, string, braraTraFragment.payParams.isSkipVerify(), true, this.fragment);
            } else {
                braraTraManager.startPay(braraTraFragment.activity, braraTraFragment.orderToken, braraTraFragment.sku, null, null, braraTraFragment.channelId, string, braraTraFragment.payParams.isSkipVerify(), false, this.fragment);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            braraTraFragment.activity.getString(R.string.pay_gm_charge_fail);
            braraTraFragment.dismissLoading();
        }
    }
}
