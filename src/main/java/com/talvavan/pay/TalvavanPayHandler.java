/*
 * An abstract payment flow driven by a lifecycle it observes. On onCreate it takes PayParams from
 * the subclass through createPayParams. With an order id, it fetches that order through
 * PayOrderCallback; otherwise it fetches product prices through PayPointCallback, and both
 * callbacks receive this handler. The InnerPayCallback success and failure methods poll order
 * status when PayParams carries no order id, reading the id from payOrder. Every request is tagged
 * with the class's simple name, which onDestroy cancels. The public fields hold coupon, payPoint
 * and payOrder data shared with the callbacks.
 */
package com.talvavan.pay;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.view.i0_2;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import order.api.JsonUtil;
import order.api.OrderApi;
import order.api.PayPollingCallback;

import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.PayPointModel;
import com.lzy.okgo.request.GetRequest;

import http.mmc.MMCHttp;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.pay2.PayOrderCallback;
import app.pay2.PayPointCallback;
import app.pay2.WxPayHelper;

/**
 * 支付基类
 */

public abstract class TalvavanPayHandler implements DefaultLifecycleObserver, InnerPayCallback {
    public PayParams payParams;

    // 优惠券
    public CouponModel coupon;
    // 优惠券列表
    public List<CouponModel> coupons;
    // 支付点
    public PayPointModel payPoint;
    // 订单
    public PayOrderModel payOrder;

    // 支付UI显示回调
    public interface PayUiCallback {
        void showPayFailureDialog();

        void showPayCancelDialog();

        void showWaitDialog();

        void dismissWaitDialog();
    }

    public interface PayDataCallback {
        void onPaySuccess(PayOrderModel payOrder);

        void onPayFail(PayOrderModel payOrder);

        void onPayCancel(PayOrderModel payOrder);

        void onGetPayPointInfo(PayPointModel payPoint);

        void onGetRecommendProductPayPointInfo(PayPointModel payPoint);

        void onGetPayChannelInfo(List<PayChannelModel> channelItems);

        void onCreateOrder(PayOrderModel payOrder);

        void onGetChargeInfo(String chargeInfo);

        void onGetOrderStatusSuccess(PayOrderModel payOrder);

        void onGetCouponInfo(List<CouponModel> couponList, CouponModel coupon, float price);

        void onError(String error);
    }

    @Override
    public final void onCreate(@NonNull @NotNull LifecycleOwner owner) {
        // The default PayParams is replaced at once by the subclass's, and a null result stops the
        // flow with a NullPointerException.
        payParams = new PayParams();
        payParams = createPayParams();

        if (payParams == null) {
            throw new NullPointerException("PayParams 不能为空");
        }

        new WxPayHelper();

        // The branch picks the request: an existing order id means fetching that order, and no id
        // means pricing the products first.
        if (hasOrderId()) {
            OrderApi.fetchOrder(null, TalvavanPayHandler.class.getSimpleName(), payParams.getOrderId(), payParams.getUserId(), new PayOrderCallback(this));
        } else {
            // The products travel as productString, which only PayParams' start methods fill.
            if (payParams.getProductString() == null) {
                payParams.setProductString(JsonUtil.toJson(payParams.getProducts()));
            }
            OrderApi.fetchProductPrice(null, new PayPointCallback(this), payParams, TalvavanPayHandler.class.getSimpleName());
        }
    }

    @Override
    public final void onResume(@NonNull @NotNull LifecycleOwner owner) {
    }

    @Override
    public final void onDestroy(@NonNull @NotNull LifecycleOwner owner) {
        // The tag is the same simple class name for every handler instance. So this cancels every
        // request tagged by any TalvavanPayHandler, not only this one's.
        MMCHttp.InstanceHolder.instance.cancelTag(TalvavanPayHandler.class.getSimpleName());
    }


    @Override
    public final void onPaySuccess() {
        // The status poll runs only for flows started without an order id. payOrder must be set
        // before this point, because requestOrderStatus reads its order id without a null check.
        if (TextUtils.isEmpty(payParams.getOrderId())) {
            requestOrderStatus();
        }
    }

    @Override
    public final void onPayFailture() {
        if (TextUtils.isEmpty(payParams.getOrderId())) {
            requestOrderStatus();
        }
    }

    /**
     * Cancel performs no request.
     */
    @Override
    public final void onPayCancel() {
    }

    // 查询订单状态
    public final void requestOrderStatus() {
        // userId falls back to "" when payParams is null.
        String userId = "";
        if (payParams != null) {
            userId = payParams.getUserId();
        }

        String orderId = payOrder.getOrderId();
        i0_2 statusCallback = new i0_2(this);
        GetRequest request = OrderApi.orderDetailRequest(null, TalvavanPayHandler.class.getSimpleName(), orderId, userId);
        // The request object itself is passed into its PayPollingCallback, together with the order
        // and user ids and statusCallback, which was built with this handler.
        request.execute(new PayPollingCallback(null, 0, statusCallback, null, TalvavanPayHandler.class.getSimpleName(), orderId, userId, request));
    }

    /**
     * @return 是否有订单ID
     */
    public final boolean hasOrderId() {
        // Null-safe, so it can run before payParams is assigned. An empty id counts as having
        // none.
        return payParams != null && !TextUtils.isEmpty(payParams.getOrderId());
    }

    /**
     * @return 支付信息
     */
    public abstract PayParams createPayParams();

}
