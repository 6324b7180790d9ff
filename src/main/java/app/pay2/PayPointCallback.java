/*
 * Handles a fetched pay point for TalvavanPayHandler. A non-null result is stored on the handler
 * and payment channels are requested for the app id. Coupons are requested as well when the pay
 * params allow it. A null result triggers neither request.
 */
package app.pay2;

import android.text.TextUtils;

import com.talvavan.pay.TalvavanPayHandler;
import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.PayPointModel;

import callbacks.HandlerCouponCallback;
import order.api.OrderApi;

public final class PayPointCallback implements OnDataCallBack {

    public final TalvavanPayHandler handler;

    public PayPointCallback(TalvavanPayHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onCallBack(Object data) {
        PayPointModel payOrderModel = (PayPointModel) data;

        if (payOrderModel != null) {
            handler.payPoint = payOrderModel;

            OrderApi.fetchChannels(
                    null,
                    "TalvavanPayHandler",
                    handler.payParams.getAppId(),
                    new PayResultCallback(handler));

            PayParams payParams = handler.payParams;
            // Coupons are fetched only when coupon use is enabled and both the user id and the
            // coupon app id are non-empty.
            if (payParams != null
                    && payParams.isUseCoupon()
                    && !TextUtils.isEmpty(handler.payParams.getUserId())
                    && !TextUtils.isEmpty(handler.payParams.getCouponAppId())
            ) {
                String userId = handler.payParams.getUserId();
                OrderApi.fetchCoupons(
                        null,
                        "TalvavanPayHandler",
                        !TextUtils.isEmpty(handler.payParams.getLingjiUserId()) ? handler.payParams.getLingjiUserId() : userId,
                        handler.payParams.getCouponAppId(),
                        handler.payParams.getCouponRule(),
                        handler.payParams.getCouponExtend(),
                        handler.payParams.getCouponExtend2(),
                        "",
                        new HandlerCouponCallback(handler));
            }
        }
    }
}
