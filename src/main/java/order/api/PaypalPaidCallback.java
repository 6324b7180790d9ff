/*
 * Reads the paid flag of an order check and hands the callback a Boolean: the body's "paid" value
 * when the body parses as a JSON object, otherwise false.
 */
package order.api;

import android.app.Activity;

import com.lzy.okgo.request.GetRequest;
import com.talvavan.pay.OnDataCallBack;

import org.json.JSONObject;

import app.net.CallResult;
import callback.HttpCallback;

/**
 * Reads whether a PayPal order has been confirmed ({"paid": true}); hands a Boolean to the
 * callback, false on any failure.
 */
public final class PaypalPaidCallback extends HttpCallback {
    public final Activity activity;
    public final OnDataCallBack callback;
    public final GetRequest request;

    public PaypalPaidCallback(Activity activity, OnDataCallBack callback, GetRequest request) {
        this.activity = activity;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onSuccess(CallResult<String> result) {
        boolean paid = false;
        try {
            // optBoolean returns the default when the key is missing; a body that is not a JSON
            // object throws, is caught, and leaves paid false. Unlike onError, this path makes no
            // OrderApi report.
            paid = new JSONObject(result.data).optBoolean("paid", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.onCallBack(paid);
    }

    @Override
    public void onError(CallResult<String> result) {
        OrderApi.reportError(activity, request, result);
        callback.onCallBack(false);
    }
}
