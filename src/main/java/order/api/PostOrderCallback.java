/*
 * Parses the body of the POST that creates an order into a PayOrderModel and hands it to a data
 * callback; a failed request is reported through OrderApi.reportError and hands over null.
 */
package order.api;

import android.content.Context;

import com.lzy.okgo.request.PostRequest;
import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.model.PayOrderModel;

import app.net.CallResult;
import callback.HttpCallback;

/**
 * Reads the created order; hands the order, or null on any failure, to the callback.
 */
public final class PostOrderCallback extends HttpCallback {
    public final Context context;
    public final OnDataCallBack callback;
    public final PostRequest request;

    public PostOrderCallback(Context context, OnDataCallBack callback, PostRequest request) {
        this.context = context;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onSuccess(CallResult<String> result) {
        // Malformed or empty text also yields null here, because JsonUtil.fromJson catches parse
        // errors; this path makes no empty-response report.
        callback.onCallBack(JsonUtil.fromJson(result.data, PayOrderModel.class));
    }

    @Override
    public void onError(CallResult<String> result) {
        OrderApi.reportError(context, request, result);
        callback.onCallBack(null);
    }
}
