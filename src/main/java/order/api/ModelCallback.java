/*
 * Turns the text of one finished GET into an instance of the model class given at construction and
 * hands it to a data callback, with null for a failed request or unreadable text. Both outcomes
 * first go through OrderApi's reporting helpers.
 */
package order.api;

import android.content.Context;

import com.lzy.okgo.request.GetRequest;
import com.talvavan.pay.OnDataCallBack;

import app.net.CallResult;
import callback.HttpCallback;

/**
 * Reads one GET answer as the given model; hands the model, or null on any failure, to the callback.
 */
public abstract class ModelCallback extends HttpCallback {
    public final Context context;
    public final OnDataCallBack callback;
    public final GetRequest request;
    public final Class<?> modelClass;

    protected ModelCallback(Context context, OnDataCallBack callback, GetRequest request, Class<?> modelClass) {
        this.context = context;
        this.callback = callback;
        this.request = request;
        this.modelClass = modelClass;
    }

    @Override
    public void onSuccess(CallResult<String> result) {
        OrderApi.reportEmptyResponse(context, true, request, result);
        // JsonUtil.fromJson catches parse errors, so malformed text reaches the callback as null
        // rather than as an exception.
        callback.onCallBack(JsonUtil.fromJson(result.data, modelClass));
    }

    @Override
    public void onError(CallResult<String> result) {
        OrderApi.reportError(context, request, result);
        callback.onCallBack(null);
    }
}
