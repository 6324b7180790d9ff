package order.api;

import android.content.Context;

import com.lzy.okgo.request.GetRequest;
import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.model.ResultModel;

/**
 * Reads the pay channels of an app ({"list":[...]}); hands the result, or null on any failure, to the callback.
 */
public final class ChannelCallback extends ModelCallback {
    public ChannelCallback(Context context, OnDataCallBack callback, GetRequest request) {
        super(context, callback, request, ResultModel.class);
    }
}
