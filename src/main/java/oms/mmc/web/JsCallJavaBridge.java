/*
 * Serves calls from a WebView page. Each data method builds a JSON reply from the WebIntentParams,
 * the activity and the device, returns it, and also sends it to a named page function through
 * callbackSuccess and callJs. MMCOnlinePay routes a payment by pay version and flags to the pay
 * activity, the BraraTra flow, the HMS flow or the coupon-aware PayParams launcher. postMessage
 * dispatches a JSON message to a public method by name through reflection. The four public fields
 * must be set before the page calls in, and many handlers have empty bodies.
 */
package oms.mmc.web;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import api.DownloadApi;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.k0_2;
import com.talvavan.pay.PayActivity;
import com.talvavan.pay.PayLoadingDialog;
import com.talvavan.pay.bean.GmProductDetails;
import com.talvavan.pay.gm.BraraTraCallback;
import com.talvavan.pay.hms.HmsPayCallback;
import com.talvavan.pay.model.PayParams;

import app.fragment.click.BraraTraFlow;
import app.fragment.click.PayChannelResultCallback;

import hmspay.HmsChannelResultCallback;
import hmspay.HmsPayFlow;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import oms.mmc.R;
import oms.mmc.pay.PayIntentParams;
import oms.mmc.util.DeviceUtil;
import oms.mmc.util.LogUtil;
import oms.mmc.util.PackageUtil;
import oms.mmc.web.model.OnlineOrderRecover;

import org.json.JSONException;
import org.json.JSONObject;

import order.api.JsonUtil;
import order.api.OrderApi;

import app.store.OnlineStore;

public class JsCallJavaBridge implements IJsCallJavaCallBack, IJsCallJavaCallBackV2 {
    /**
     * Every bridge method reads these fields without null checks; payActivityClass is the activity
     * class handed to both pay launchers.
     */
    public WebView webView;
    public WebIntentParams params;
    public FragmentActivity activity;
    public Class<?> payActivityClass;

    /**
     * Wraps data as a string value, so a JSON payload becomes nested text: {"a":1} is sent as
     * {"status":1,"data":"{\"a\":1}"}. A JSONException is only printed, and the call still goes
     * out.
     */
    public static void callbackSuccess(WebView webView, String callbackFunc, String data, String nwVersion) {
        JSONObject codeObject = new JSONObject();
        try {

            codeObject.put("status", 1);
            codeObject.put("data", data);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        callJs(webView, callbackFunc, codeObject, nwVersion);
    }

    /**
     * Does nothing when callbackFunc is empty, which is always the case for the no-callback
     * overloads because they pass null.
     */
    public static void callJs(WebView webView, String callbackFunc, JSONObject codeObject, String nwVersion) {
        String cmd;
        if (!TextUtils.isEmpty(callbackFunc)) {
            // A single quote in the data would end the script's string literal.
            String data = codeObject.toString().replace("'", "\\'");
            // With an nwVersion set, the reply goes through MMCWKEventWeb.callJsFunc with the
            // function name as its first argument. Otherwise the named function is called directly
            // with the data in single quotes.
            if (!TextUtils.isEmpty(nwVersion)) {
                cmd = String.format("javascript:MMCWKEventWeb.callJsFunc('%s', '%s');", callbackFunc, data);
                // Raises the quote escaping one level: \" becomes \\\" and \\\" becomes seven
                // backslashes and a quote. The marker hides the longer form so the middle replace
                // does not escape it twice. The nested JSON's \" therefore still reads as \" after
                // the page parses the string literal.
                cmd = cmd.replace("\\\\\\\"", "##########").replace("\\\"", "\\\\\\\"").replace("##########", "\\\\\\\\\\\\\\\"");
            } else {

                StringBuilder sb = new StringBuilder();
                sb.append("javascript:");
                sb.append(callbackFunc);
                sb.append("('");
                sb.append(data);
                sb.append("')");

                cmd = sb.toString();
            }

            // A javascript: URL runs the built script in the current page.
            webView.loadUrl(cmd);
        }
    }

    /**
     * The id argument is used both to generate the PayParams and as their order id. The SKU is
     * "online_" plus the pay point, so pay point 12 gives online_12.
     */
    public final void startBraraTra(String productId, String payPoint) {
        PayParams payParams = PayParams.genPayParams(params.getProductId(), productId);
        if (!TextUtils.isEmpty(params.getUserId())) {
            payParams.setUserId(params.getUserId());
        }
        String sku = "online_" + payPoint;
        payParams.setOrderId(productId);
        payParams.setSku(sku);
        // The flow is a shared singleton, so each call replaces the activity, params and callback
        // that an earlier call left there.
        BraraTraFlow braraTraFlow = BraraTraFlow.SingletonHolder.INSTANCE;
        FragmentActivity payActivity = activity;
        BraraTraCallback callback = new BraraTraCallback() {
            @Override
            public void onSuccess(String orderId, Purchase purchase, GmProductDetails details) {
                Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(String error) {
                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show();
            }
        };
        braraTraFlow.activity = payActivity;
        braraTraFlow.params = payParams;
        braraTraFlow.callback = callback;
        // With a null activity the singleton's fields are still overwritten, but nothing is shown,
        // no request is made and no callback fires.
        if (payActivity != null) {
            payParams.setProductString(JsonUtil.toJson(payParams.getProducts()));
            (braraTraFlow.loadingDialog = new PayLoadingDialog(payActivity)).setCancelable(false);
            braraTraFlow.loadingDialog.show();
            // Shows a non-cancelable loading dialog, then asks the order API for the channels
            // under the "braratra" key and the app id.
            OrderApi.fetchChannels(braraTraFlow.activity, "braratra", braraTraFlow.params.getAppId(), new PayChannelResultCallback());
        }
    }

    /**
     * Mirrors startBraraTra, but uses the HmsPayFlow singleton and the "hmsPay" channel key; the
     * success callback receives only the order id.
     */
    public final void startHmsPay(String productId, String payPoint) {
        PayParams payParams = PayParams.genPayParams(params.getProductId(), productId);
        if (!TextUtils.isEmpty(params.getUserId())) {
            payParams.setUserId(params.getUserId());
        }
        String sku = "online_" + payPoint;
        payParams.setOrderId(productId);
        payParams.setSku(sku);
        HmsPayFlow hmsPayFlow = HmsPayFlow.InstanceHolder.instance;
        FragmentActivity payActivity = activity;
        HmsPayCallback callback = new HmsPayCallback() {
            @Override
            public void onSuccess(String orderId) {
                Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(String error) {
                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show();
            }
        };
        hmsPayFlow.activity = payActivity;
        hmsPayFlow.payParams = payParams;
        hmsPayFlow.callback = callback;
        if (payActivity != null) {
            payParams.setProductString(JsonUtil.toJson(payParams.getProducts()));
            (hmsPayFlow.loadingDialog = new PayLoadingDialog(payActivity)).setCancelable(false);
            hmsPayFlow.loadingDialog.show();
            OrderApi.fetchChannels(hmsPayFlow.activity, "hmsPay", hmsPayFlow.payParams.getAppId(), new HmsChannelResultCallback());
        }
    }

    public final void startPayWithCoupon(String productId, JSONObject jsonObject) {

        try {
            int requestCode = PayActivity.defaultRequestCode;
            PayParams payParams = PayParams.genPayParams(params.getProductId(), productId);
            if (!TextUtils.isEmpty(params.getUserId())) {
                payParams.setUserId(params.getUserId());
            }
            // A missing or non-numeric id leaves platform 1 in place. For example, "abc" gives 1
            // and "2" gives 2.
            String orderPlatformId = jsonObject.optString("order_platform_id");
            // a missing or unparsable platform id is treated like platform 1
            int orderPlatform = 1;
            if (!TextUtils.isEmpty(orderPlatformId)) {
                try {
                    orderPlatform = Integer.parseInt(orderPlatformId);
                } catch (Exception ignore) {
                }
            }
            if (orderPlatform == 1) {
                // The coupon is applied only on platform 1 and only when both the business id and
                // the user id are non-empty; otherwise it is a plain payment.
                if (!TextUtils.isEmpty(params.getBussinessId()) && !TextUtils.isEmpty(params.getUserId())) {
                    payParams.setUseCoupon(true);
                    payParams.setCouponAppId(params.getBussinessId());
                    payParams.setCouponRule(params.getRuleId());
                    payParams.setCouponExtend("");
                    payParams.setCouponExtend2("");
                }
            }
            // Any exception from building or starting the payment is only printed, and the page
            // gets no reply.
            PayParams.startPay(activity, payParams, payActivityClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only while LogUtil logging is enabled. It shows a toast and then calls the page's
     * showAdCallback; otherwise the call does nothing.
     */
    @Override
    public final void showAd() {
        if (LogUtil.enabled) {
            Toast.makeText(this.activity, "弹出广告,覆写盖方法然后处理回调", Toast.LENGTH_SHORT).show();
            // post runs the script on the WebView's UI thread, where loadUrl has to be called.
            this.webView.post(new Runnable() {

                @Override
                public final void run() {
                    JsCallJavaBridge.this.webView.loadUrl("javascript:showAdCallback()");
                }
            });
        }
    }

    /**
     * Passing a null callback means callJs sends nothing, so only the returned string reaches the
     * page.
     */
    @Override
    public final String MMCGetCommonParams() {
        return MMCGetCommonParams(null);
    }

    @Override
    public final String MMCGetCommonParams(String callbackFunc) {

        JSONObject codeObject = new JSONObject();
        try {
            codeObject.put("appversion", PackageUtil.getVersionName(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The same {"appversion": ...} JSON is both sent to the callback and returned.
        callbackSuccess(webView, callbackFunc, codeObject.toString(), params.getNwVersion());
        return codeObject.toString();
    }

    /**
     * Every handler from here down to QimingShowPaidTipsDialog has an empty body except MMCLogout,
     * so those calls give the page no reply.
     */
    @Override
    public final void MMCDailySign(String callbackFunc) {

    }

    @Override
    public final void MMCDailySign(String json, String callbackFunc) {

    }

    @Override
    public final void MMCLocalNotification(String callbackFunc) {

    }

    @Override
    public final void MMCLocalNotification(String json, String callbackFunc) {

    }

    @Override
    public final void MMCLogin() {

    }

    @Override
    public final void MMCLogin(String callbackFunc) {

    }

    /**
     * Only shows a toast; no login state is changed here.
     */
    @Override
    public final void MMCLogout() {
        Toast.makeText(activity, "请退出登录", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void MMCComment() {

    }

    @Override
    public final void MMCComment(String callbackFunc) {

    }

    @Override
    public final void MMCOpenWindow(String functionName) {

    }

    @Override
    public final void MMCOpenWindow(String functionName, String callbackFunc) {

    }

    @Override
    public final void MMCCloseWindow() {

    }

    @Override
    public final void MMCCloseWindow(String callbackFunc) {

    }

    @Override
    public final void MMCGoto(String url) {

    }

    @Override
    public final void MMCGoto(String url, String callbackFunc) {

    }

    @Override
    public final void MMCShare(String var){

    }

    @Override
    public final void MMCShare(String json, String callbackFunc) {

    }

    @Override
    public final void MMCRegist() {
    }

    @Override
    public final void MMCRegist(String callbackFunc) {
    }

    @Override
    public final void QimingAskForWechat(String json) {
    }

    @Override
    public final void QimingAskForWechat(String json, String callbackFunc) {
    }

    @Override
    public final void QimingDashiMsg(String json) {
    }

    @Override
    public final void QimingDashiMsg(String json, String callbackFunc) {
    }

    @Override
    public final void QimingShowPaidTipsDialog(String json) {
    }

    @Override
    public final void QimingShowPaidTipsDialog(String json, String callbackFunc) {
    }

    /**
     * Downloads the APK at url into the parent of the activity's external cache directory as
     * app.apk. ApkDownloadCallback then opens the installer once the download succeeds.
     */
    @Override
    public final void MMCDownLoadApp(String url) {
        DownloadApi.getApkDownload(url).execute(new ApkDownloadCallback(this, activity.getExternalCacheDir().getParent()));

    }

    @Override
    public final void MMCOnlinePay(String jsonStr, String callbackFunc) {
        if (LogUtil.enabled) {
            LogUtil.logInfo("前端调用支付传递的数据", jsonStr);
            Toast.makeText(activity, "请求支付数据：" + jsonStr, Toast.LENGTH_SHORT).show();
        }
        try {
            // A missing order_id makes getString throw. The catch below handles that and shows a
            // toast only while logging is enabled.
            JSONObject jsonObject = new JSONObject(jsonStr);
            String orderId = jsonObject.getString("order_id");
            if (TextUtils.isEmpty(orderId)) {
                Toast.makeText(activity, "参数错误", Toast.LENGTH_SHORT).show();
                return;
            }
            // The branches are checked in order: version 1 uses the pay activity, version 3 with
            // Gm uses BraraTra, and version 3 with Huawei pay uses HMS. Gm wins over Huawei when
            // both are set, and every other case goes to startPayWithCoupon.
            if (params.getPayVersion() == 1) {

                PayIntentParams payParams = new PayIntentParams();
                payParams.productid = params.getProductId();
                payParams.onLineParamsKey = "web_payment";
                payParams.isWxPayV3 = params.isWxV3();
                payParams.onLineOrderId = orderId;
                // In this branch pay_point is required and getString throws when it is absent. A
                // non-numeric order_platform_id leaves orderPlatformid unset.
                payParams.onLineServerId = jsonObject.getString("pay_point");
                String orderPlatformid = jsonObject.optString("order_platform_id");
                if (!TextUtils.isEmpty(orderPlatformid)) {
                    try {
                        payParams.orderPlatformid = Integer.parseInt(orderPlatformid);
                    } catch (Exception ignore) {
                    }
                }
                // In Gm mode only Alipay (if enabled) and BraraTra are offered, and WeChat and
                // UnionPay are forced off. Otherwise the app's flags apply and BraraTra is off.
                if (params.isGm()) {
                    payParams.enableAliPay = params.enableAliPay;
                    payParams.enabBraraTra = true;
                    payParams.enabWxPay = false;
                    payParams.enabUnionPay = false;
                } else {
                    payParams.enableAliPay = params.enableAliPay;
                    payParams.enabWxPay = params.enabWxPay;
                    payParams.enabUnionPay = params.enabUnionPay;
                    payParams.enabBraraTra = false;
                }
                payParams.hiddenPrice = params.isHiddenPrice();
                payParams.useAndroidM = params.isUseAndroidM();
                // Loads the service content stored locally for this online order id.
                payParams.serviceContent = OnlineOrderRecover.loadRecoverContent(activity, payParams.onLineOrderId);
                // The consumable SKU has the same "online_" plus pay point form that startBraraTra
                // and startHmsPay use.
                payParams.consumableSkus = new String[]{"online_" + payParams.onLineServerId};
                PayIntentParams.startPayActivity(activity, payParams, payActivityClass);
            } else if (params.getPayVersion() == 3 && params.isGm()) {
                String payPoint = jsonObject.getString("pay_point");
                // An empty pay_point stops the payment silently, apart from a toast shown while
                // logging is enabled.
                if (TextUtils.isEmpty(payPoint)) {
                    if (LogUtil.enabled) {
                        Toast.makeText(activity, "请传递带有pay_point的正确的Json", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                startBraraTra(orderId, payPoint);
            } else if (params.getPayVersion() == 3 && params.isEnableHuaweiPay()) {
                String payPoint = jsonObject.getString("pay_point");
                if (TextUtils.isEmpty(payPoint)) {
                    if (LogUtil.enabled) {
                        Toast.makeText(activity, "请传递带有pay_point的正确的Json", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                startHmsPay(orderId, payPoint);
            } else {
                startPayWithCoupon(orderId, jsonObject);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (LogUtil.enabled) {
                Toast.makeText(activity, "请传递带有order_id的正确的Json", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * A null callback reaches nothing, since this overload has no reply to send.
     */
    @Override
    public final void MMCOnlinePay(String jsonStr) {
        MMCOnlinePay(jsonStr, null);
    }

    /**
     * Stores an order record at most once per orderId in the new_online table. Locking the store
     * singleton makes the exists-check and the insert one step for any callers that lock it too,
     * so a second call with the same orderId finds the row and skips it. Any failure is silently
     * ignored.
     */
    @Override
    public final void MMCOnlineUserInfo(String jsonStr, String callbackFunc) {

        final OnlineStore onlineStore = OnlineStore.getInstance(activity.getApplicationContext());
        synchronized (onlineStore) {
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    String orderId = jsonObject.getString("orderId");
                    if (!TextUtils.isEmpty(orderId)) {
                        Cursor cursor = onlineStore.database.query("new_online", null, "orderId=?", new String[]{orderId}, null, null, null);
                        // moveToNext is true only when at least one row matches the orderId.
                        boolean isExist = cursor.moveToNext();
                        cursor.close();
                        if (!isExist) {
                            // The row values come from k0_2.b, and nothing is inserted when it
                            // returns null or an empty set.
                            ContentValues cvs = k0_2.b(jsonObject);
                            if (cvs != null && cvs.size() > 0) {
                                onlineStore.database.insert("new_online", null, cvs);
                            }
                        }
                    }

                } catch (Exception ignore) {
                }
            }

        }
    }

    @Override
    public final void MMCOnlineUserInfo(String json) {
        MMCOnlineUserInfo(json, null);
    }

    @Override
    public final String MMCOnlineGetUserInfo(String jsonStr, String callbackFunc) {

        JSONObject result = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // A missing userType defaults to 0 and missing names default to "". These select which
            // stored orders getOrderList returns.
            int userType = jsonObject.optInt("userType");
            String cesuanName = jsonObject.optString("cesuanName");
            String cesuanType = jsonObject.optString("cesuanType");
            result = OnlineStore.getInstance(activity.getApplicationContext()).getOrderList(userType, cesuanName, cesuanType);
        } catch (Exception e) {
            // On any failure, such as unparsable JSON, the reply falls back to an empty object {}.
            // The error dialog appears only while logging is enabled.
            String tips = "参数有错误:" + jsonStr;
            if (LogUtil.enabled) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("调用MMCOnlineGetUserInfo方法");
                builder.setMessage(tips);
                builder.setPositiveButton(R.string.com_velviria_pay_confirm, new DismissDialogListener());
                builder.create().show();
            }
            result = new JSONObject();
        }
        // The order list is both sent to the callback and returned.
        callbackSuccess(webView, callbackFunc, result.toString(), params.getNwVersion());
        return result.toString();
    }


    @Override
    public final String MMCOnlineGetUserInfo(String json) {
        return MMCOnlineGetUserInfo(json, null);
    }

    @Override
    public final String getUserInfo(String callbackFunc) {

        JSONObject codeObject = new JSONObject();

        try {
            codeObject.put("name", params.getUserName() == null ? "" : params.getUserName());
            // The birthday is sent in seconds: 946684800000 ms becomes 946684800, and an unset 0
            // stays the number 0.
            codeObject.put("birthday", params.getBirthday() == 0L ? 0 : params.getBirthday() / 1000L);
            codeObject.put("sex", params.getGender());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callbackSuccess(webView, callbackFunc, codeObject.toString(), params.getNwVersion());
        return codeObject.toString();
    }

    @Override
    public final String getUserInfo() {
        return getUserInfo(null);
    }

    @Override
    public final String getLastUserInfoFromApp(String callbackFunc) {

        JSONObject codeObject = new JSONObject();

        // Unlike getUserInfo, this formats the birthday as text in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        try {
            codeObject.put("name", params.getUserName() == null ? "" : params.getUserName());
            // An unset birthday of 0 is sent as the string "0", not as a number.
            codeObject.put("birthday", params.getBirthday() == 0L ? "0" : sdf.format(new Date(params.getBirthday())));
            codeObject.put("sex", params.getGender());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callbackSuccess(webView, callbackFunc, codeObject.toString(), params.getNwVersion());
        return codeObject.toString();
    }

    @Override
    public final String getLastUserInfoFromApp() {
        return getLastUserInfoFromApp(null);
    }

    @Override
    public final String getDeviceInfo(String callbackFunc) {
        JSONObject jsonObject = new JSONObject();
        try {
            // pluginid joins the product id and the package name with "@". udid and deviceid carry
            // the same DeviceUtil value, and platform is always the string "2".
            jsonObject.put("pluginid", params.getProductId() + "@" + activity.getPackageName());
            jsonObject.put("udid", DeviceUtil.getDeviceId(activity));
            jsonObject.put("deviceid", DeviceUtil.getDeviceId(activity));
            jsonObject.put("module", Build.MODEL);
            jsonObject.put("language", activity.getResources().getConfiguration().locale.getLanguage());
            jsonObject.put("area", activity.getResources().getConfiguration().locale.getCountry());
            jsonObject.put("systemversion", Build.VERSION.RELEASE);
            jsonObject.put("platform", "2");
        } catch (Exception e) {
            e.printStackTrace();
        }
        callbackSuccess(webView, callbackFunc, jsonObject.toString(), params.getNwVersion());
        return jsonObject.toString();
    }

    @Override
    public final String getDeviceInfo() {
        return getDeviceInfo(null);
    }

    /**
     * Sends and returns pluginid, the app name and the version name in the same way as
     * getDeviceInfo.
     */
    @Override
    public final String getAppInfo(String callbackFunc) {
        JSONObject codeObject = new JSONObject();
        try {
            codeObject.put("pluginid", params.getProductId() + "@" + activity.getPackageName());
            codeObject.put("appname", PackageUtil.getAppName(activity));
            codeObject.put("appversion", PackageUtil.getVersionName(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callbackSuccess(webView, callbackFunc, codeObject.toString(), params.getNwVersion());
        return codeObject.toString();
    }

    @Override
    public final String getAppInfo() {
        return getAppInfo(null);
    }

    /**
     * Dispatches a JSON message to a public method of this class. For example,
     * {"methodName":"getAppInfo","callBackID":"cb1"} has no params but has a callback, so
     * getAppInfo(String) is invoked with "cb1". A params value of "{}" counts as absent.
     */
    @Override
    public final void postMessage(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            String methodName = jsonObject.getString("methodName");
            // This local params hides the field of the same name, so below it always means the
            // message's params string.
            String params = jsonObject.optString("params");
            String callBackID = jsonObject.optString("callBackID");
            boolean hasParams = !TextUtils.isEmpty(params) && !"{}".equals(params);
            boolean hasCallback = !TextUtils.isEmpty(callBackID);
            // The lookup uses JsCallJavaBridge.class, so methods declared only in a subclass are
            // never found. The one-string overload receives params when they are present and the
            // callback id otherwise.
            Method method = null;
            // pick the public overload matching the supplied arguments
            if (!hasParams) {
                if (!hasCallback) {
                    method = findMethod(JsCallJavaBridge.class, methodName);
                } else {
                    method = findMethod(JsCallJavaBridge.class, methodName, String.class);
                }
            } else {
                if (!hasCallback) {
                    method = findMethod(JsCallJavaBridge.class, methodName, String.class);
                } else {
                    method = findMethod(JsCallJavaBridge.class, methodName, String.class, String.class);
                }
            }
            // An unknown name or an exception from the invoked method ends the call silently, and
            // the page gets no reply.
            if (method != null) {
                method.setAccessible(true);
                if (!hasParams) {
                    if (!hasCallback) {
                        method.invoke(this, (Object[]) null);
                    } else {
                        method.invoke(this, callBackID);
                    }
                } else {
                    if (!hasCallback) {
                        method.invoke(this, params);
                    } else {
                        method.invoke(this, params, callBackID);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks up the class chain until a public method with these exact parameter types is found; it
     * returns null when no class in the chain has one.
     */
    public static Method findMethod(Class<?> c, String methodName, Class<?>... parameterTypes) {
        Method m;
        try {
            m = c.getMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            Class<?> superClass = c.getSuperclass();
            if (superClass != null) {
                m = findMethod(superClass, methodName, parameterTypes);
            } else {
                m = null;
            }
        }
        return m;
    }
}
