package oms.mmc.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.CallResult;
import callback.HttpCallback;
import http.mmc.MMCHttp;
import oms.mmc.util.LogUtil;
import order.api.OrderApi;

/**
 * Order requests of the old pay flow, sent to the order server with the same signed headers as
 * order.api.OrderApi:
 * POST /order_app/mmcpay/orders with form field "content" (the order JSON of buildOrderJson), answered
 * with the channel's order text {"content": base64 JSON, "sign": signature};
 * POST /order_app/mmcpay/google with orderid, zoneid, productkey, roleingame, answered with
 * {"result":"success"} when the server has recorded the Google Play payment.
 */
public final class OrderAsync {
    public final Context context;

    public OrderAsync(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The order fields; prizeid and onLineOrderId only when given.
     */
    public static JSONObject buildOrderJson(String productid, String serverid, int platform, String serviceContent, String ordersystem,
                                            String payType, String username, String imei, String prizeid, String onLineOrderId) {
        JSONObject json = new JSONObject();
        try {
            json.put("productid", productid);
            json.put("serverid", serverid);
            json.put("platform", platform);
            json.put("servicecontent", serviceContent);
            json.put("ordersystem", ordersystem);
            json.put("paytype", payType);
            json.put("username", username);
            json.put("imei", imei);
            if (!TextUtils.isEmpty(prizeid)) {
                json.put("prizeid", prizeid);
            }
            if (!TextUtils.isEmpty(onLineOrderId)) {
                json.put("onlineorderid", onLineOrderId);
            }
        } catch (JSONException e) {
            LogUtil.logErrorWithStack("OrderAsync", "buildOrderJson执行出错", e);
        }
        return json;
    }

    /**
     * The callback gets the server's answer with 1, or null with 0 when the request fails.
     */
    public void requestOrder(Activity activity, String content, final MMCPayController.OnOrderCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("content", content);
        post(activity, "/order_app/mmcpay/orders", params, new HttpCallback() {
            @Override
            public void onSuccess(CallResult<String> result) {
                if (TextUtils.isEmpty(result.data)) {
                    callback.callback(null, 0);
                } else {
                    callback.callback(result.data, 1);
                }
            }

            @Override
            public void onError(CallResult<String> result) {
                callback.callback(null, 0);
            }
        });
    }

    /**
     * Records a Google Play payment; the listener, if any, hears whether the server took it.
     */
    public void sendGooglePayOrder(String orderId, int zoneId, String productKey, String roleInGame, final OnGmResultListener listener) {
        HttpParams params = new HttpParams();
        params.put("orderid", orderId);
        params.put("zoneid", zoneId);
        params.put("productkey", productKey);
        params.put("roleingame", roleInGame);
        post(context, "/order_app/mmcpay/google", params, new HttpCallback() {
            @Override
            public void onSuccess(CallResult<String> result) {
                boolean success = false;
                try {
                    success = "success".equals(new JSONObject(result.data).optString("result"));
                } catch (Exception e) {
                    LogUtil.logErrorWithStack("OrderAsync", "sendGooglePayOrder返回出错", e);
                }
                if (listener != null) {
                    listener.sendResultSuccess(success);
                }
            }

            @Override
            public void onError(CallResult<String> result) {
                if (listener != null) {
                    listener.sendResultSuccess(false);
                }
            }
        });
    }

    private static void post(Context context, String path, HttpParams params, HttpCallback callback) {
        PostRequest<String> request = MMCHttp.postRequest(OrderApi.buildUrl(path));
        request.headers(OrderApi.buildHmacHeaders(OrderApi.getHost(), request.getMethod().toString(), path));
        request.headers(OrderApi.buildAppHeaders(context));
        request.params(params);
        request.execute(callback);
    }

    public interface OnGmResultListener {
        void sendResultSuccess(boolean success);
    }
}
