/*
 * Handles a server verification answer just as OrderVerifyCallback does, but takes the purchase as
 * its first constructor argument and keeps the dialog as a PayLoadingDialog. When the activity
 * context is still valid it dismisses the loading dialog. A "success" result goes to
 * payCallback.onSuccess together with an analytics event. Errors, other results and parse failures
 * reopen showRetryDialog with the stored purchase, orderId and paymentId.
 */
package app.fragment.click;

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
public final class RetryOrderVerifyCallback extends HttpCallback {

    public final BraraTraManager manager;
    public final PayLoadingDialog loadingDialog;
    public final Purchase purchase;
    public final String orderId;
    public final String paymentId;

    public RetryOrderVerifyCallback(Purchase purchase, PayLoadingDialog loadingDialog, BraraTraManager manager, String orderId, String paymentId) {
        this.purchase = purchase;
        this.loadingDialog = loadingDialog;
        this.manager = manager;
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
        // The retry dialog opens before the analytics event is logged, and the event reads
        // manager.orderId rather than the stored field.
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
            // getString throws when "result" is missing, and that exception also leads to the
            // retry dialog.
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
