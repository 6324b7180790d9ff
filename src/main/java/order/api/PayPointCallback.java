package order.api;

import android.content.Context;

import com.lzy.okgo.request.GetRequest;
import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.model.PayPointModel;

import app.net.CallResult;
import callback.HttpCallback;

/**
 * Reads the price point of the products; hands it, or null on any failure, to the callback.
 */
public final class PayPointCallback extends HttpCallback {
    public final Context context;
    public final OnDataCallBack callback;
    public final GetRequest request;

    public PayPointCallback(Context context, OnDataCallBack callback, GetRequest request) {
        this.context = context;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onSuccess(CallResult<String> result) {
        OrderApi.reportEmptyResponse(context, true, request, result);
        callback.onCallBack(JsonUtil.fromJson(result.data, PayPointModel.class));
    }

    @Override
    public void onError(CallResult<String> result) {
        OrderApi.reportError(context, request, result);
        callback.onCallBack(null);
    }
}
