/*
 * Receives the server's answer to requestOrderVerify. Both paths first return early when
 * WxPayHelper reports the activity context invalid, and then dismiss the loading dialog. A body
 * whose "result" is "success" is reported through payCallback, with the manager's orderId and the
 * mapped product details. An HTTP error, any other result or a body that cannot be parsed opens
 * showRetryDialog instead.
 */
package app.fragment.click;

import android.app.Dialog;

import callback.HttpCallback;
import com.android.billingclient.api.Purchase;
import com.talvavan.pay.PayLoadingDialog;
import com.umeng.analytics.MobclickAgent;
import app.net.CallResult;
import errors.ErrorMessageParser;
import app.pay2.ProductDetailsMapper;
import app.pay2.WxPayHelper;

import org.json.JSONObject;

/**
 * 订单校验回调
 */
public final class OrderVerifyCallback extends HttpCallback {

    public final BraraTraManager manager;
    public final Dialog loadingDialog;
    public final Purchase purchase;
    public final String orderId;
    public final String paymentId;

    public OrderVerifyCallback(BraraTraManager manager, PayLoadingDialog loadingDialog, Purchase purchase, String orderId, String paymentId) {
        this.manager = manager;
        this.loadingDialog = loadingDialog;
        this.purchase = purchase;
        this.orderId = orderId;
        this.paymentId = paymentId;
    }

    @Override
    public void onError(CallResult<String> result) {
        if (WxPayHelper.isContextInvalid(manager.activity)) {
            return;
        }
        if (manager.activity != null) {
            loadingDialog.dismiss();
        }
        // The two stored strings are passed to showRetryDialog in the order they were received, as
        // its token and order-id arguments.
        BraraTraManager.showRetryDialog(this.purchase, manager, this.orderId, this.paymentId);
        MobclickAgent.onEvent(manager.activity,
                "mmc_gm_pay_info", "校验订单失败：" + ErrorMessageParser.parse(result).message + " " + manager.orderId);
    }

    @Override
    public void onSuccess(CallResult<String> result) {
        if (WxPayHelper.isContextInvalid(manager.activity)) {
            return;
        }
        if (manager.activity != null) {
            loadingDialog.dismiss();
        }
        try {
            JSONObject jsonObject = new JSONObject(result.data);
            // getString throws when "result" is missing; the catch below turns that into a retry
            // dialog as well.
            String resultStr = jsonObject.getString("result");
            if ("success".equals(resultStr)) {
                if (manager.payCallback != null) {
                    manager.payCallback.onSuccess(manager.orderId, purchase, ProductDetailsMapper.toGmProductDetails(manager.productDetails));
                }
                MobclickAgent.onEvent(manager.activity,
                        "mmc_gm_pay_info", "校验订单成功");
            } else {
                BraraTraManager.showRetryDialog(purchase, manager, orderId, paymentId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            BraraTraManager.showRetryDialog(purchase, manager, orderId, paymentId);
        }
    }
}
