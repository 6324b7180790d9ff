/*
 * Takes the pay channel list for the shared HmsPayFlow and keeps the id of the first channel
 * marked "huawei_iap" whose id is non-empty. When one is found the flow goes on to requestOrder;
 * otherwise the channel failure is reported.
 */
package hmspay;

import android.text.TextUtils;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.R;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.ResultModel;

import java.util.List;

import oms.mmc.util.MMCUtil;

/**
 * Looks up the "huawei_iap" channel for the shared HmsPayFlow, then fetches or creates the order.
 */
public final class HmsChannelResultCallback implements OnDataCallBack {
    public final HmsPayFlow flow;

    public HmsChannelResultCallback() {
        this.flow = HmsPayFlow.InstanceHolder.instance;
    }

    @Override
    public final void onCallBack(Object obj) {
        ResultModel resultModel = (ResultModel) obj;
        HmsPayFlow hmsPayFlow = this.flow;
        // Once the flow's activity is no longer valid the result is dropped, and no callback is
        // made.
        if (MMCUtil.isContextInvalid(hmsPayFlow.activity)) {
            return;
        }
        // Cleared first so that an id from an earlier flow cannot carry over when this list lacks
        // the channel.
        hmsPayFlow.channelId = null;
        if (resultModel != null && resultModel.getList() != null) {
            for (PayChannelModel payChannelModel : (List<PayChannelModel>) resultModel.getList()) {
                if ("huawei_iap".equals(payChannelModel.getMark()) && !TextUtils.isEmpty(payChannelModel.getId())) {
                    hmsPayFlow.channelId = payChannelModel.getId();
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(hmsPayFlow.channelId)) {
            HmsPayFlow.notifyFail(hmsPayFlow, hmsPayFlow.activity.getString(R.string.pay_gm_pay_channel_fail));
            return;
        }
        hmsPayFlow.requestOrder();
    }
}
