/*
 * Handles a newly created order. It stores the returned order id on the flow and sends a Google
 * charge request with the stored channelId, whose answer PayChargeCallback takes. A gone activity
 * stops quietly, while a null model or an empty order id fails through notifyFail.
 */
package app.fragment.click;

import android.text.TextUtils;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.R;
import com.talvavan.pay.model.PayOrderModel;

import oms.mmc.util.MMCUtil;
import order.api.OrderApi;

public final class PayOrderRequestCallback implements OnDataCallBack {
    public final BraraTraFlow flow;

    public PayOrderRequestCallback(BraraTraFlow braraTraFlow) {
        this.flow = braraTraFlow;
    }

    @Override // com.talvavan.pay.OnDataCallBack
    public final void onCallBack(Object obj) {
        BraraTraFlow braraTraFlow;
        PayOrderModel payOrderModel = (PayOrderModel) obj;
        braraTraFlow = this.flow;
        if (MMCUtil.isContextInvalid(braraTraFlow.activity)) {
            return;
        }
        if (payOrderModel == null) {
            BraraTraFlow.notifyFail(braraTraFlow, braraTraFlow.activity.getString(R.string.pay_gm_request_order_fail));
            return;
        }
        // Unlike the fetch path, the order id comes from the server's model. skuId is not set
        // here; PayChargeCallback fills it from iap_product when present.
        braraTraFlow.orderId = payOrderModel.getOrderId();
        if (TextUtils.isEmpty(braraTraFlow.orderId)) {
            BraraTraFlow.notifyFail(braraTraFlow, braraTraFlow.activity.getString(R.string.pay_gm_request_order_fail));
        } else {
            OrderApi.chargeIap(braraTraFlow.activity, "google", braraTraFlow.channelId, braraTraFlow.orderId, new PayChargeCallback(braraTraFlow));
        }
    }
}
