package order.api;

import android.content.Context;

import com.lzy.okgo.request.GetRequest;
import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.model.PayPointModel;

/**
 * Reads the price point of the products; hands it, or null on any failure, to the callback.
 */
public final class PayPointCallback extends ModelCallback {
    public PayPointCallback(Context context, OnDataCallBack callback, GetRequest request) {
        super(context, callback, request, PayPointModel.class);
    }
}
