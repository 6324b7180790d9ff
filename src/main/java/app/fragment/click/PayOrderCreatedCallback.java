/*
 * Handles the fetched existing order. A gone activity ends silently, and a null model fails with
 * the get-order message. Otherwise the order id and sku are taken from params, not from the
 * returned model, and a Google charge request is sent whose answer goes to PayChargeCallback.
 */
package app.fragment.click;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.R;
import com.talvavan.pay.model.PayOrderModel;

import oms.mmc.util.MMCUtil;
import order.api.OrderApi;

public final class PayOrderCreatedCallback implements OnDataCallBack {
    public final BraraTraFlow flow;

    public PayOrderCreatedCallback(BraraTraFlow braraTraFlow) {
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
            BraraTraFlow.notifyFail(braraTraFlow, braraTraFlow.activity.getString(R.string.pay_gm_get_order_fail));
            return;
        }
        // Both values were checked to be non-empty in params before this fetch was sent.
        braraTraFlow.orderId = braraTraFlow.params.getOrderId();
        braraTraFlow.skuId = braraTraFlow.params.getSku();
        OrderApi.chargeIap(braraTraFlow.activity, "google", braraTraFlow.channelId, braraTraFlow.orderId, new PayChargeCallback(braraTraFlow));
    }
}
