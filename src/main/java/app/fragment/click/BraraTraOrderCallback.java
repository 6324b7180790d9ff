/*
 * Stores the returned model and its order id on the fragment as orderToken. A null model or an
 * empty order id shows a toast and stops. For google_iap, a Google charge request is sent with
 * channelId and orderToken, and BraraTraChargeRequestCallback takes its answer.
 */
package app.fragment.click;

import android.text.TextUtils;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.R;
import com.talvavan.pay.gm.BraraTraFragment;
import com.talvavan.pay.model.PayOrderModel;

import oms.mmc.util.MMCUtil;
import order.api.OrderApi;

/**
 * Takes the order-creation result for BraraTraFragment and moves on to charging, or stops loading on
 * failure.
 */
public final class BraraTraOrderCallback implements OnDataCallBack {
    public final BraraTraFragment fragment;

    public BraraTraOrderCallback(BraraTraFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.talvavan.pay.OnDataCallBack
    public final void onCallBack(Object obj) {
        BraraTraFragment braraTraFragment;
        PayOrderModel payOrderModel = (PayOrderModel) obj;
        braraTraFragment = this.fragment;
        // A gone activity drops the result without touching the fragment or showing anything.
        if (MMCUtil.isContextInvalid(braraTraFragment.activity)) {
            return;
        }
        if (payOrderModel == null) {
            com.bumptech.glide.load.data.mediastore.ToastUtil.showResource(braraTraFragment.activity, R.string.pay_gm_request_order_fail);
            braraTraFragment.dismissLoading();
            return;
        }
        // The model is kept on the fragment before the id check, so it stays stored even when the
        // order id turns out empty.
        braraTraFragment.payOrderModel = payOrderModel;
        braraTraFragment.orderToken = payOrderModel.getOrderId();
        if (TextUtils.isEmpty(braraTraFragment.orderToken)) {
            com.bumptech.glide.load.data.mediastore.ToastUtil.showResource(braraTraFragment.activity, R.string.pay_gm_request_order_fail);
            braraTraFragment.dismissLoading();
        } else if (braraTraFragment.payMethod.equals("google_iap")) {
            OrderApi.chargeIap(braraTraFragment.activity, "google", braraTraFragment.channelId, braraTraFragment.orderToken, new BraraTraChargeRequestCallback(braraTraFragment));
        } else {
            // Other methods look up a URL for the current payMethod. When it is empty, loading
            // is dismissed.
            braraTraFragment.payUrl = payOrderModel.getPayUrlByPayMethod(braraTraFragment.payMethod);
            if (TextUtils.isEmpty(braraTraFragment.payUrl)) {
                braraTraFragment.dismissLoading();
                return;
            }
            braraTraFragment.payUrl = "";
            braraTraFragment.dismissLoading();
        }
    }
}
