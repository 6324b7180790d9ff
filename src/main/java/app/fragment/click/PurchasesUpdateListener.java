/*
 * Handles each purchase update for the manager's current order. Every returned purchase is first
 * uploaded through OrderApi.uploadGoogleOrder, whatever the result code. When a is 0,
 * subscriptions are acknowledged if needed and then verified after a delay, and one-time products
 * are consumed and then verified through verifyOrder. An a of 1 reports cancellation, and any
 * other code reports failure with message b appended.
 */
package app.fragment.click;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.talvavan.pay.R;
import oms.mmc.util.LogUtil;
import order.api.OrderApi;

import java.util.List;

/**
 * 支付监听器
 */
public final class PurchasesUpdateListener implements PurchasesUpdatedListener {

    public final BraraTraManager manager;

    public PurchasesUpdateListener(BraraTraManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        //支付完成后回调方法
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (manager.subscription) {
                    // Subscriptions upload type "subscribe" with the token from c() near the end
                    // and productId twice; one-time products upload "one_time", "normal" and the
                    // token third.
                    OrderApi.uploadGoogleOrder(manager.activity, "subscribe", "", "", manager.channelId, manager.orderId, manager.paymentId,
                            purchase.b(), manager.productId, purchase.c(), manager.productId);
                } else {
                    OrderApi.uploadGoogleOrder(manager.activity, "one_time", "normal", purchase.c(), manager.channelId, manager.orderId, manager.paymentId,
                            purchase.b(), manager.productId, "", "");
                }
            }
        }
        LogUtil.logInfo("braraTra", "---支付信息：" + billingResult.a);
        // 0 为成功
        if (billingResult.a == 0 && purchases != null) {
            // 支付成功
            for (Purchase purchase : purchases) {
                if (manager.subscription) {
                    //订阅类型的只需要确认订单就行，并不能进行消耗
                    // 1. 需要根据情况对未处理的订单进行'承诺'处理
                    if (purchase.c.optInt("purchaseState", 1) != 4) {
                        if (!purchase.c.optBoolean("acknowledged", true)) {
                            String purchaseToken = purchase.c();
                            if (purchaseToken == null) {
                                throw new IllegalArgumentException("Purchase token must be set");
                            }
                            com.android.billingclient.api.b_2 acknowledgePurchaseParams = new com.android.billingclient.api.b_2();
                            acknowledgePurchaseParams.a = purchaseToken;
                            manager.billingClient.a(acknowledgePurchaseParams, new AcknowledgeCallback(manager));
                        }
                    }
                    // Verification is scheduled for every subscription purchase, whether or not an
                    // acknowledge was sent.
                    BraraTraManager.verifyWithDelay(purchase, manager, purchase.c(), purchase.b());
                } else {
                    //消耗品类型:直接进行消耗就行，然后进行server端的订单校验
                    // 1.先进行消耗
                    BraraTraManager.consumePurchase(manager, purchase.c());
                    // 2.然后进行服务端的订单校验
                    BraraTraManager.verifyOrder(manager, purchase.c(), purchase.b(), purchase, true);
                }
            }

        } else if (billingResult.a == 1) {
            // 用户取消支付
            if (manager.payCallback != null) {
                manager.payCallback.onCancel();
            }
        } else {
            // 其他错误码
            if (manager.payCallback != null) {
                // The failure text is the localized message with b appended directly after it.
                manager.payCallback.onFail(manager.activity.getString(R.string.pay_gm_pay_fail) + billingResult.b);
            }
        }

    }
}
