package order.api;

import android.content.Context;

import com.talvavan.pay.OnDataCallBack;

import java.lang.reflect.Type;

import app.net.CallResult;
import callback.HttpCallback;

/**
 * Reads the user's coupons as the given list type; hands the list, or null on any failure, to the
 * callback.
 */
public final class CouponListCallback extends HttpCallback {
    public final Type type;
    public final Context context;
    public final OnDataCallBack callback;

    public CouponListCallback(Type type, Context context, OnDataCallBack callback) {
        this.type = type;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess(CallResult<String> result) {
        callback.onCallBack(JsonUtil.fromJson(result.data, type));
    }

    @Override
    public void onError(CallResult<String> result) {
        callback.onCallBack(null);
    }
}
