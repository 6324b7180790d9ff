/*
 * Each failure path closes the loading dialog, passes a message to the fragment's listener and
 * logs that message to Umeng under mmc_gm_pay_info: an error reply, a reply missing the product or
 * payment id, and a parse failure. A good reply closes the dialog and calls startPay on the shared
 * BraraTraManager instance. It passes the order id, the stored product title, the chosen channel
 * id and the payment id.
 */
package com.talvavan.pay;

import android.text.TextUtils;

import callback.HttpCallback;

import app.fragment.click.BraraTraManager;
import app.net.CallResult;

import com.talvavan.pay.model.PayChannelModel;
import com.umeng.analytics.MobclickAgent;

import errors.ErrorMessageParser;

import org.json.JSONObject;

/**
 * Handles the reply to a pay-order request and, on success, hands the order to BraraTraManager to
 * start the in-app purchase.
 */
public final class PayOrderCallback extends HttpCallback {
    public final PayFragment fragment;
    public final PayLoadingDialog loadingDialog;
    public final PayChannelModel channelModel;

    public PayOrderCallback(PayFragment fragment, PayLoadingDialog loadingDialog, PayChannelModel channelModel) {
        this.fragment = fragment;
        this.loadingDialog = loadingDialog;
        this.channelModel = channelModel;
    }

    @Override
    public void onError(CallResult<String> callResult) {
        loadingDialog.dismiss();
        // The text from ErrorMessageParser is both shown through the listener and used as the
        // analytics label.
        String message = ErrorMessageParser.parse(callResult).message;
        fragment.listener.onFail(message);
        MobclickAgent.onEvent(fragment.getActivity(), "mmc_gm_pay_info", message);
    }

    @Override
    public void onSuccess(CallResult<String> callResult) {

        BraraTraManager payManager;
        try {
            JSONObject jsonObject = new JSONObject(callResult.data);
            // getString throws when a key is absent, which lands in the catch below with the
            // generic charge-failure text.
            String skuTitle = jsonObject.getString("iap_product");
            if (!TextUtils.isEmpty(skuTitle)) {
                // An empty product leaves the fragment's previous title in place, so a title from
                // an earlier reply can still pass the check below.
                fragment.lastCouponTitle = skuTitle;
            }

            String paymentId = jsonObject.getString("payment_id");
            if (TextUtils.isEmpty(fragment.lastCouponTitle) || TextUtils.isEmpty(paymentId)) {
                loadingDialog.dismiss();
                String message = "sku或paymentid为空";
                fragment.listener.onFail(message);
                MobclickAgent.onEvent(fragment.getActivity(), "mmc_gm_pay_info", message);
                return;
            }

            loadingDialog.dismiss();

            // Google subscriptions pass the old sku and token from PayParams; one-time purchases
            // pass null for both.
            boolean isGsub = fragment.payParams.isGoogleSub();
            payManager = BraraTraManager.SingletonHolder.instance;
            if (isGsub) {
                // 订阅支付
                payManager.startPay(fragment.getActivity(), fragment.orderModel.getOrderId(), fragment.lastCouponTitle,
                        fragment.payParams.getOldSubSku(),
                        fragment.payParams.getOldToken(),
                        channelModel.getId(),
                        paymentId, fragment.payParams.isSkipVerify(),
                        true, // 指定为订阅
                        fragment.listener);
            } else {
                // 普通支付
                payManager.startPay(fragment.getActivity(), fragment.orderModel.getOrderId(), fragment.lastCouponTitle,
                        null, null,
                        channelModel.getId(),
                        paymentId, fragment.payParams.isSkipVerify(),
                        false, // 指定为非订阅
                        fragment.listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadingDialog.dismiss();
            String message = fragment.getString(R.string.pay_gm_charge_fail);
            fragment.listener.onFail(message);
            MobclickAgent.onEvent(fragment.getActivity(), "mmc_gm_pay_info", message);
        }
    }
}
