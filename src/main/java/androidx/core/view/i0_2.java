package androidx.core.view;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.TalvavanPayHandler;
import com.talvavan.pay.model.PayOrderModel;

/**
 * The pay handler's order-status answer: the order as the server now holds it replaces the handler's order; a failed
 * query (null) leaves it.
 */
public final class i0_2 implements OnDataCallBack {

    public final TalvavanPayHandler handler;

    public i0_2(TalvavanPayHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onCallBack(Object data) {
        if (data != null) {
            handler.payOrder = (PayOrderModel) data;
        }
    }
}
