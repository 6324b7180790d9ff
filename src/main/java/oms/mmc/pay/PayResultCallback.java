/*
 * Continues the old pay flow once the order server has answered. callback checks the result code
 * and order text, then dispatches on MMCPayController's static current flow to Alipay, UnionPay,
 * WeChat or the BraraTra purchase. For WeChat and BraraTra, decodeOrder first verifies and decodes
 * the order text, and the pending-order callbacks are told the decoded order id before the channel
 * starts. A failed request, an undecodable answer or an unhandled flow each end in postPayFailure
 * with the ids from the controller's payParams.
 */
package oms.mmc.pay;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.Purchase;
import com.talvavan.pay.bean.GmProductDetails;
import com.talvavan.pay.gm.BraraTraCallback;

import org.json.JSONObject;

import app.fragment.click.BraraTraManager;
import app.pay.UnionPayNotifier;
import codec.ByteCodec;
import crypto.SignUtil;
import oms.mmc.util.LogUtil;
import pay.alipay.AliPayProcessor;

/**
 * Takes the server's answer to an old-flow order and starts the channel that the current flow
 * names: Alipay, WeChat, UnionPay or Google Play. A failed request or an answer that does not
 * verify ends as a pay failure.
 */
public final class PayResultCallback implements MMCPayController.OnOrderCallBack {
    public final MMCPayController controller;
    public final FragmentActivity activity;
    public final String content;

    public PayResultCallback(MMCPayController controller, FragmentActivity activity, String content) {
        this.controller = controller;
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void callback(String order, int res) {
        PayIntentParams params = controller.payParams;
        // Only res 1 counts as success. Any other code, an empty order or a finishing activity
        // reports a failure instead of opening a pay UI.
        if (res != 1 || TextUtils.isEmpty(order) || activity.isFinishing()) {
            LogUtil.logError("PayResultCallback", "[PAY] [Order] 订单请求失败: " + content);
            controller.postPayFailure(params.orderId, params.productid, params.serverid, params.serviceContent);
            return;
        }
        MMCPayController.MMCPayFlow flow = MMCPayController.currentFlow;
        if (flow == MMCPayController.MMCPayFlow.ALIPAY) {
            AliPayProcessor.processOrder(activity, controller.billingClient, order, 1, controller.pendingOrders);
        } else if (flow == MMCPayController.MMCPayFlow.UNIONPAY) {
            UnionPayNotifier.handleNotify(activity, controller.orderService, order, 1, controller.pendingOrders);
        } else if (flow == MMCPayController.MMCPayFlow.WECHAT || flow == MMCPayController.MMCPayFlow.BRARATRA) {
            // Null here means the signature check failed or the text could not be parsed. Either
            // case ends below as a failure, just like an answer without an orderid.
            JSONObject orderData = decodeOrder(order);
            // optString gives "" for a missing key, which isEmpty treats the same as null.
            String orderId = orderData == null ? null : orderData.optString("orderid");
            if (TextUtils.isEmpty(orderId)) {
                controller.postPayFailure(params.orderId, params.productid, params.serverid, params.serviceContent);
                return;
            }
            // Pending-order listeners receive the decoded server order id with result 1 before the
            // WeChat or BraraTra UI opens.
            PayOrderUtil.notifyCallbacks(controller.pendingOrders, orderId, 1);
            if (flow == MMCPayController.MMCPayFlow.WECHAT) {
                controller.getPayHelper(activity).startWxPay(orderId, orderData);
            } else {
                startBraraTra(orderId);
            }
        } else {
            // The MM centre has no client here.
            controller.postPayFailure(params.orderId, params.productid, params.serverid, params.serviceContent);
        }
    }

    /**
     * Google Play purchase of the order's product through the pay engine; a verified purchase is
     * then recorded with the old order server (PayListener.onBraraTraSuccessed).
     */
    private void startBraraTra(final String orderId) {
        PayIntentParams params = controller.payParams;
        // The first consumable SKU is used when any are set; otherwise the product id serves as
        // the SKU. For example, {"a","b"} gives "a", while null or an empty array gives productid.
        final String sku = params.consumableSkus != null && params.consumableSkus.length > 0 ? params.consumableSkus[0] : params.productid;
        // The listener is captured now, so a later change to controller.payListener does not reach
        // this purchase's callbacks.
        final MMCPayController.PayListener listener = controller.payListener;
        BraraTraManager.SingletonHolder.instance.startPay(activity, orderId, sku, null, null, null, null, false, false, new BraraTraCallback() {
            @Override
            public void onSuccess(String skuType, Purchase purchase, GmProductDetails productDetails) {
                // Only the order id and SKU are forwarded; 0 and null fill onBraraTraSuccessed's
                // remaining arguments.
                listener.onBraraTraSuccessed(orderId, 0, sku, null);
            }

            @Override
            public void onCancel() {
                listener.onPayCancel(orderId);
            }

            @Override
            public void onFail(String errorMessage) {
                listener.onPayFailture(orderId, errorMessage);
            }
        });
    }

    /**
     * The order text is {"content": base64 JSON, "sign": signature}; null when it does not verify
     * or cannot be read.
     */
    public static JSONObject decodeOrder(String order) {
        // Any exception (malformed JSON, a missing "content" or "sign" key, bad base64) is logged
        // and yields null.
        try {
            JSONObject json = new JSONObject(order);
            String contentBase64 = json.getString("content");
            // The signature is checked over the base64 text itself, before any decoding.
            if (!SignUtil.verify(contentBase64, json.getString("sign"))) {
                LogUtil.logError("PayResultCallback", "[PAY] verify error!" + order);
                return null;
            }
            // Decoding happens only after verification. The inner UTF-8 JSON object is what
            // callers read "orderid" from.
            return new JSONObject(new String(ByteCodec.decode(contentBase64), "UTF-8"));
        } catch (Exception e) {
            LogUtil.logErrorWithStack("PayResultCallback", "订单内容解析出错", e);
            return null;
        }
    }
}
