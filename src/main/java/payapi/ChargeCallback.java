/*
 * Hands the raw body text of an order's charge GET to a data callback without parsing it, so the
 * caller decides how to read it; on failure the request is reported and the callback gets null.
 */
package payapi;

import android.content.Context;

import com.lzy.okgo.request.GetRequest;
import com.talvavan.pay.OnDataCallBack;

import app.net.CallResult;
import callback.HttpCallback;
import order.api.OrderApi;

/**
 * Reads the charge answer of an order; hands its body text, or null on failure, to the callback.
 */
public final class ChargeCallback extends HttpCallback {
    public final Context context;
    public final OnDataCallBack callback;
    public final GetRequest request;

    public ChargeCallback(Context context, OnDataCallBack callback, GetRequest request) {
        this.context = context;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onSuccess(CallResult<String> result) {
        // The empty-response report runs first, and the body is passed on even when it is empty.
        OrderApi.reportEmptyResponse(context, true, request, result);
        callback.onCallBack(result.data);
    }

    @Override
    public void onError(CallResult<String> result) {
        OrderApi.reportError(context, request, result);
        callback.onCallBack(null);
    }
}
