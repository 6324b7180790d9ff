/*
 * Stores a fetched pay order on TalvavanPayHandler, then requests the payment channels for the
 * handler's app id with results going to PayResultCallback. A null order is ignored and nothing is
 * requested.
 */
package app.pay2;

import com.talvavan.pay.TalvavanPayHandler;
import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.model.PayOrderModel;

import order.api.OrderApi;

public final class PayOrderCallback implements OnDataCallBack {

    public final TalvavanPayHandler handler;

    public PayOrderCallback(TalvavanPayHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onCallBack(Object data) {
        PayOrderModel payOrderModel = (PayOrderModel) data;
        if (payOrderModel != null) {
            handler.payOrder = payOrderModel;

            OrderApi.fetchChannels(
                    null,
                    "TalvavanPayHandler",
                    handler.payParams.getAppId(),
                    new PayResultCallback(handler));
        }
    }
}
