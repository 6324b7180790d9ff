package order.api;

import android.content.Context;

import com.lzy.okgo.request.GetRequest;
import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.model.PayOrderModel;

/**
 * Reads one order; hands the order, or null on any failure, to the callback.
 */
public final class GetOrderCallback extends ModelCallback {
    public GetOrderCallback(Context context, OnDataCallBack callback, GetRequest request) {
        super(context, callback, request, PayOrderModel.class);
    }
}
