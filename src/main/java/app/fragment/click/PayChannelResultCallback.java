/*
 * Starts the shared flow once channels arrive and stores the chosen channel id on it. A gone
 * activity ends the run without notifying anyone. A null or empty list fails with the channel
 * error. The fetch path continues in PayOrderCreatedCallback and the create path in
 * PayOrderRequestCallback, and both then charge.
 */
package app.fragment.click;

import android.text.TextUtils;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.R;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.ResultModel;

import java.util.List;

import oms.mmc.util.MMCUtil;
import order.api.OrderApi;

/**
 * Looks up the "google_iap" channel for the shared BraraTraFlow singleton, then fetches or creates
 * the order.
 */
public final class PayChannelResultCallback implements OnDataCallBack {
    public final BraraTraFlow flow;

    public PayChannelResultCallback() {
        this.flow = BraraTraFlow.SingletonHolder.INSTANCE;
    }

    @Override // com.talvavan.pay.OnDataCallBack
    public final void onCallBack(Object obj) {
        BraraTraFlow braraTraFlow;
        ResultModel resultModel = (ResultModel) obj;
        braraTraFlow = this.flow;
        if (MMCUtil.isContextInvalid(braraTraFlow.activity)) {
            return;
        }
        if (resultModel == null || resultModel.getList() == null || resultModel.getList().isEmpty()) {
            BraraTraFlow.notifyFail(braraTraFlow, braraTraFlow.activity.getString(R.string.pay_gm_pay_channel_fail));
            return;
        }
        for (PayChannelModel payChannelModel : (List<PayChannelModel>) resultModel.getList()) {
            // The assignment runs only for google_iap entries, because || stops after the mark
            // test. An entry with an empty id still writes that empty id and the loop goes on; for
            // example, an empty-id entry followed by one with id 7 ends with channelId 7.
            if (!"google_iap".equals(payChannelModel.getMark()) || TextUtils.isEmpty(braraTraFlow.channelId = payChannelModel.getId())) {
                continue;
            }
            // An existing order is fetched only when params carry both an order id and a sku.
            // Otherwise a new order is created from the params.
            if (!TextUtils.isEmpty(braraTraFlow.params.getOrderId()) && !TextUtils.isEmpty(braraTraFlow.params.getSku())) {
                OrderApi.fetchOrder(braraTraFlow.activity, "braratra", braraTraFlow.params.getOrderId(), braraTraFlow.params.getUserId(), new PayOrderCreatedCallback(braraTraFlow));
            } else {
                OrderApi.createOrderWithInstallation(braraTraFlow.activity, new PayOrderRequestCallback(braraTraFlow), braraTraFlow.params, "braratra");
            }
            break;
        }
        // An empty channelId after the loop means no google_iap entry had an id, and the run fails
        // with the channel error.
        if (TextUtils.isEmpty(braraTraFlow.channelId)) {
            BraraTraFlow.notifyFail(braraTraFlow, braraTraFlow.activity.getString(R.string.pay_gm_pay_channel_fail));
        }
    }
}
