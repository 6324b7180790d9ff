/*
 * Handles the server's answer to a subscription purchase check. A body whose "result" is "success"
 * reaches the manager's pay callback. Any other outcome dismisses the loading dialog and shows the
 * retry dialog, whose retry button verifies again with the same purchase, token and trade number
 * kept here. When the manager's activity is invalid, both paths return at once and leave the
 * dialog as it is.
 */
package app.fragment.click;

import com.android.billingclient.api.Purchase;
import com.talvavan.pay.PayLoadingDialog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import app.net.CallResult;
import app.pay2.ProductDetailsMapper;
import app.pay2.WxPayHelper;
import callback.HttpCallback;
import errors.ErrorMessageParser;

/**
 * 订阅校验回调: the subscription counterpart of OrderVerifyCallback.
 */
public final class SubscribeVerifyCallback extends HttpCallback {
    /**
     * The purchase, purchaseToken and outTradeSn are held only to be handed to showRetryDialog.
     */
    public final Purchase purchase;
    public final PayLoadingDialog loadingDialog;
    public final BraraTraManager manager;
    public final String purchaseToken;
    public final String outTradeSn;

    public SubscribeVerifyCallback(Purchase purchase, PayLoadingDialog loadingDialog, BraraTraManager manager, String purchaseToken, String outTradeSn) {
        this.purchase = purchase;
        this.loadingDialog = loadingDialog;
        this.manager = manager;
        this.purchaseToken = purchaseToken;
        this.outTradeSn = outTradeSn;
    }

    @Override
    public void onError(CallResult<String> result) {
        if (WxPayHelper.isContextInvalid(manager.activity)) {
            return;
        }
        loadingDialog.dismiss();
        BraraTraManager.showRetryDialog(purchase, manager, purchaseToken, outTradeSn);
        // This is logged after the retry dialog is shown; the parsed server message and the
        // manager's orderId go into the event label.
        MobclickAgent.onEvent(manager.activity,
                "mmc_gm_pay_info", "校验订阅失败：" + ErrorMessageParser.parse(result).message + " " + manager.orderId);
    }

    @Override
    public void onSuccess(CallResult<String> result) {
        if (WxPayHelper.isContextInvalid(manager.activity)) {
            return;
        }
        loadingDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(result.data);
            // getString throws when "result" is missing, and a non-JSON body throws in the
            // constructor; both land in the catch and show the retry dialog like any other value.
            if ("success".equals(jsonObject.getString("result"))) {
                // A null payCallback still counts as verified: the success event is logged and no
                // retry is offered.
                if (manager.payCallback != null) {
                    manager.payCallback.onSuccess(manager.orderId, purchase, ProductDetailsMapper.toGmProductDetails(manager.productDetails));
                }
                MobclickAgent.onEvent(manager.activity, "mmc_gm_pay_info", "校验订阅成功");
            } else {
                BraraTraManager.showRetryDialog(purchase, manager, purchaseToken, outTradeSn);
            }
        } catch (Exception e) {
            e.printStackTrace();
            BraraTraManager.showRetryDialog(purchase, manager, purchaseToken, outTradeSn);
        }
    }
}
