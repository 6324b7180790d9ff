/*
 * Sends one POST to the subscribe path on the order host. The request carries headers from
 * buildHmacHeaders over host, method and path, app headers from the activity, and seven form
 * fields encrypted together. SubscribeVerifyCallback gets the answer with the same purchase,
 * dialog, helper and two strings.
 */
package app.fragment.click;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.talvavan.pay.PayLoadingDialog;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;

import http.mmc.MMCHttp;
import oms.mmc.util.PackageUtil;
import order.api.OrderApi;
import order.api.ParamEncryptor;

/**
 * Posts a subscription purchase for server verification. Channel, product, order and payment ids
 * are read from BraraTraManager when run() executes, not at construction.
 */
public final class SubscribeVerifyRunnable implements Runnable {
    public final BraraTraManager helper;
    public final PayLoadingDialog loader;
    public final String outTradeSn;
    public final Purchase purchase;
    public final String purchaseToken;

    /**
     * Here the token comes before outTradeSn, the reverse of the order in
     * PurchaseCompleteRunnable's constructor.
     */
    public SubscribeVerifyRunnable(Purchase purchase, PayLoadingDialog loader, BraraTraManager helper, String purchaseToken, String outTradeSn) {
        this.helper = helper;
        this.purchaseToken = purchaseToken;
        this.outTradeSn = outTradeSn;
        this.loader = loader;
        this.purchase = purchase;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String str5 = this.purchaseToken;
        String str6 = this.outTradeSn;
        PayLoadingDialog loadingDialog = this.loader;
        Purchase currentPurchase = this.purchase;
        BraraTraManager braraTraManager = this.helper;
        // The analytics event is sent before the request is built, so it is logged even if
        // building fails.
        MobclickAgent.onEvent(braraTraManager.activity, "mmc_gm_pay_info", "请求校验订单");
        Context context = braraTraManager.activity;
        String channelId = braraTraManager.channelId;
        String productId = braraTraManager.productId;
        String orderId = braraTraManager.orderId;
        String paymentId = braraTraManager.paymentId;
        SubscribeVerifyCallback callback = new SubscribeVerifyCallback(currentPurchase, loadingDialog, braraTraManager, str5, str6);
        String host = OrderApi.getHost();
        // The same path string goes into the URL and into buildHmacHeaders, so changing one
        // without the other makes them disagree.
        PostRequest request = MMCHttp.postRequest(OrderApi.buildUrlWithHost("/order_oversea/iap/google/subscribe", host));
        request.headers(OrderApi.buildHmacHeaders(host, request.getMethod().toString(), "/order_oversea/iap/google/subscribe"));
        request.headers(OrderApi.buildAppHeaders(context));
        HttpParams httpParams = new HttpParams();
        httpParams.put("purchase_token", str5, new boolean[0]);
        httpParams.put("channel_id", channelId, new boolean[0]);
        httpParams.put("subscription_id", productId, new boolean[0]);
        httpParams.put("order_id", orderId, new boolean[0]);
        httpParams.put("payment_id", paymentId, new boolean[0]);
        httpParams.put("out_trade_sn", str6, new boolean[0]);
        // The package name is read from the package info looked up for the context's own package
        // name.
        httpParams.put("package_name", PackageUtil.getPackageInfo2(context, context.getPackageName()).packageName, new boolean[0]);
        // All seven fields are encrypted at once with TRUE as the flag. Only the encrypted result
        // is attached to the request.
        request.params(ParamEncryptor.encrypt(httpParams, Boolean.TRUE));
        request.execute(callback);
    }
}
