package order.api;

import android.app.Activity;
import android.os.Handler;

import com.lzy.okgo.request.GetRequest;
import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.model.PayOrderModel;

import app.net.CallResult;
import callback.HttpCallback;

/**
 * Reads the order after a payment. While the order is not yet paid it asks again, one second
 * apart, up to MAX_ATTEMPTS times, because the pay notice can reach the server a little later than
 * the user comes back. The last answer (null on failure) goes to the callback.
 */
public final class PayPollingCallback extends HttpCallback {
    public static final int MAX_ATTEMPTS = 3;
    public final Activity activity;
    public final int attempt;
    public final OnDataCallBack callback;
    public final Handler handler;
    public final String tag;
    public final String orderId;
    public final String userId;
    public final GetRequest request;

    public PayPollingCallback(Activity activity, int attempt, OnDataCallBack callback, Handler handler, String tag,
                              String orderId, String userId, GetRequest request) {
        this.activity = activity;
        this.attempt = attempt;
        this.callback = callback;
        this.handler = handler;
        this.tag = tag;
        this.orderId = orderId;
        this.userId = userId;
        this.request = request;
    }

    @Override
    public void onSuccess(CallResult<String> result) {
        OrderApi.reportEmptyResponse(activity, true, request, result);
        PayOrderModel order = (PayOrderModel) JsonUtil.fromJson(result.data, PayOrderModel.class);
        if ((order == null || !order.isPay()) && askAgain()) {
            return;
        }
        callback.onCallBack(order);
    }

    @Override
    public void onError(CallResult<String> result) {
        OrderApi.reportError(activity, request, result);
        if (askAgain()) {
            return;
        }
        callback.onCallBack(null);
    }

    private boolean askAgain() {
        if (attempt + 1 >= MAX_ATTEMPTS || handler == null || activity == null || activity.isFinishing()) {
            return false;
        }
        handler.postDelayed(() -> {
            GetRequest next = OrderApi.orderDetailRequest(activity, tag, orderId, userId);
            next.execute(new PayPollingCallback(activity, attempt + 1, callback, handler, tag, orderId, userId, next));
        }, 1000L);
        return true;
    }
}
