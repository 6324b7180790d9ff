/*
 * Starts a WeChat payment through the Tencent open SDK from a JSON string. startWxPay reads the
 * nested "parameters" object and turns it into a PayReq with parsePayReq. It then stores the app
 * id in MMKV, creates and registers an IWXAPI with createWxApi, attaches a WxPayCallback for the
 * activity to the shared holder, and sends the request. Each failure path reports to the given
 * PayFragment. The instance handler separately turns a result map carried by message 1 into
 * success, cancel or failure calls on payCallback.
 */
package app.pay2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.talvavan.pay.IPayEventHandle;
import com.talvavan.pay.InnerPayCallback;
import com.talvavan.pay.PayFragment;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import oms.mmc.util.MmkvUtil;
import pay.wx.WxPayCallbackHolder;

public final class WxPayHelper {

    /**
     * Target for the handler's outcomes. While it is null, every outcome is silently dropped.
     */
    public InnerPayCallback payCallback;
    public static IPayEventHandle payEventHandler;

    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled, and msg.obj is expected to be a String-to-String map.
            // Every other code is ignored.
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> resultMap = (Map<String, String>) msg.obj;
                    String resultStatus = null;
                    // A null map leaves resultStatus null, which falls through to the failure
                    // branch.
                    if (resultMap != null) {
                        Set<String> keySet = resultMap.keySet();
                        for (String key : keySet) {
                            if (TextUtils.equals(key, "resultStatus")) {
                                resultStatus = resultMap.get(key);
                            } else if (TextUtils.equals(key, "result")) {
                                String resultInfo = resultMap.get(key);
                            } else if (TextUtils.equals(key, "memo")) {
                                String memo = resultMap.get(key);
                            }
                        }
                    }
                    // "9000" maps to onPaySuccess and "6001" maps to onPayCancel. Any other value,
                    // including a missing status, calls onPayFailture.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (payCallback != null) {
                            payCallback.onPaySuccess();
                        }
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        if (payCallback != null) {
                            payCallback.onPayCancel();
                        }
                    } else {
                        if (payCallback != null) {
                            payCallback.onPayFailture();
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * All seven keys are required. getString throws on a missing key, and the catch turns that, or
     * a null json, into a null result.
     */
    public static PayReq parsePayReq(JSONObject json) {
        try {
            PayReq req = new PayReq();
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("package");
            req.sign = json.getString("sign");
            return req;
        } catch (Exception e) {
            return null;
        }
    }

    public static IWXAPI createWxApi(Activity activity, String wxAppId) {
        // Signature checking is off. registerApp runs with the same id before the api is returned,
        // so the caller can send a request at once.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, wxAppId, false);
        api.registerApp(wxAppId);
        return api;
    }

    /**
     * Returns true for null, or for an Activity that is finishing or destroyed. A non-Activity
     * context is always treated as valid.
     */
    public static boolean isContextInvalid(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return true;
            }
            if (activity.isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    public static void startWxPay(FragmentActivity activity, String jsonData, PayFragment payFragment) {
        try {
            // Null or empty data calls both failure callbacks, the second with a message, and does
            // nothing else.
            if (TextUtils.isEmpty(jsonData)) {
                if (payFragment != null) {
                    payFragment.onPayFailture();
                    payFragment.onPayFailure("wx pay payString is empty");
                }
            } else {
                JSONObject jsonObject = new JSONObject(jsonData);
                // "parameters" is read with getString and parsed a second time as its own JSON
                // object.
                String parameter = jsonObject.getString("parameters");
                JSONObject parameterObj = new JSONObject(parameter);
                PayReq req = parsePayReq(parameterObj);
                // A null request stops here, before the app id is stored or any callback is
                // attached.
                if (req == null) {
                    if (payFragment != null) {
                        payFragment.onPayFailture();
                        payFragment.onPayFailure("wx pay req is null");
                    }
                    return;
                }
                String wxAppId = req.appId;
                // The app id is written to MMKV under this key before the API is created and the
                // request is sent.
                MmkvUtil.put("talvavan_pay_wx_app_id", wxAppId);
                IWXAPI api = createWxApi(activity, wxAppId);
                // The callback wrapping payFragment is attached to the holder singleton before
                // sendReq, so it is in place when the request goes out.
                WxPayCallbackHolder.SingletonHolder.instance.attach(activity, new WxPayCallback(payFragment));
                api.sendReq(req);
            }
        } catch (Exception e) {
            // Any exception, such as malformed JSON or a missing "parameters" key, is printed and
            // calls only onPayFailture, never the message variant.
            e.printStackTrace();
            if (payFragment != null) {
                payFragment.onPayFailture();
            }
        }
    }
}
