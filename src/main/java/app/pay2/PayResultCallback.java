/*
 * Receives the channel list requested by PayOrderCallback and PayPointCallback. It checks the
 * result and its list for null and calls isEmpty, storing nothing on the handler.
 */
package app.pay2;

import com.talvavan.pay.TalvavanPayHandler;
import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.model.ResultModel;

public final class PayResultCallback implements OnDataCallBack {

    public final TalvavanPayHandler handler;

    public PayResultCallback(TalvavanPayHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onCallBack(Object data) {
        ResultModel resultModel = (ResultModel) data;
        if (resultModel != null && resultModel.getList() != null) {
            resultModel.getList().isEmpty();
        }
    }
}
