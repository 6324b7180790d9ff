package payhelper;

import android.app.Activity;
import android.text.TextUtils;

import com.talvavan.pay.wx.OnWXPayEntryaCallBack;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.json.JSONObject;

import app.pay2.WxPayHelper;
import oms.mmc.pay.OnMMCPayListener;

/**
 * The old pay flow's app-pay helper: sends a WeChat pay request for an order the server answered,
 * and hands WeChat's result (through the shared pay-entry callback) to the flow's listener.
 */
public final class AliPayHelper {
    public Activity activity;
    public OnMMCPayListener listener;
    public IWXAPI payApi;
    public String orderId;

    /**
     * orderData holds the WeChat request fields (appid, partnerid, prepayid, noncestr, timestamp,
     * package, sign); without them, or without WeChat, the payment fails.
     */
    public void startWxPay(String orderId, JSONObject orderData) {
        this.orderId = orderId;
        PayReq req = WxPayHelper.parsePayReq(orderData);
        if (req == null || payApi == null || !payApi.sendReq(req)) {
            if (listener != null) {
                listener.onPayFailture(orderId, null);
            }
        }
    }

    public final class AliPayCallback implements OnWXPayEntryaCallBack {
        public final AliPayHelper helper;

        public AliPayCallback(AliPayHelper helper) {
            this.helper = helper;
        }

        private String orderId(String appOrderId) {
            return TextUtils.isEmpty(appOrderId) ? helper.orderId : appOrderId;
        }

        @Override
        public void onInitFinished() {
            if (helper.listener != null) {
                helper.listener.onInitFinished();
            }
        }

        @Override
        public void onPayCancel(String appOrderId) {
            if (helper.listener != null) {
                helper.listener.onPayCancel(orderId(appOrderId));
            }
        }

        @Override
        public void onPayFailture(String appOrderId, String errorCode) {
            if (helper.listener != null) {
                helper.listener.onPayFailture(orderId(appOrderId), errorCode);
            }
        }

        @Override
        public void onPaySuccessed(String appOrderId) {
            if (helper.listener != null) {
                helper.listener.onPaySuccessed(orderId(appOrderId));
            }
        }
    }
}
