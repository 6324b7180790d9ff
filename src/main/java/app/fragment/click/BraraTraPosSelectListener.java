/*
 * Serves as the adapter's position callback and as an OkHttp event listener factory, both over one
 * stored object. On a new position it copies that channel's id and mark into the fragment,
 * refreshes the price, and reports the channel name to two analytics trackers.
 */
package app.fragment.click;

import com.talvavan.pay.PayListAdapter;
import com.talvavan.pay.gm.BraraTraFragment;
import com.talvavan.pay.model.PayChannelModel;
import com.umeng.analytics.MobclickAgent;

import app.pay2.PayAnalytics;
import okhttp3.Call;
import okhttp3.EventListener;

/**
 * The target's type depends on the role. For position callbacks it must be a BraraTraFragment, and as
 * a factory it must be an EventListener. Any other type throws ClassCastException.
 */
public final class BraraTraPosSelectListener implements PayListAdapter.OnPosSelectCallback, EventListener.Factory {
    public final Object target;

    public BraraTraPosSelectListener(Object obj) {
        this.target = obj;
    }

    @Override // com.talvavan.pay.PayListAdapter.OnPosSelectCallback
    public final void onPosSelected(int i) {
        BraraTraFragment braraTraFragment = (BraraTraFragment) this.target;
        // Tapping the position that is already selected does nothing, so no duplicate analytics
        // event is sent.
        if (i != braraTraFragment.selectedIndex) {
            braraTraFragment.selectedIndex = i;
            PayChannelModel payChannelModel = (PayChannelModel) braraTraFragment.payChannels.get(i);
            // A null entry still updates selectedIndex but leaves channelId, payMethod and the
            // price view unchanged.
            if (payChannelModel != null) {
                braraTraFragment.channelId = ((PayChannelModel) braraTraFragment.payChannels.get(braraTraFragment.selectedIndex)).getId();
                braraTraFragment.payMethod = ((PayChannelModel) braraTraFragment.payChannels.get(braraTraFragment.selectedIndex)).getMark();
                braraTraFragment.refreshPriceView();
                String str = "支付方式：" + payChannelModel.getName();
                MobclickAgent.onEvent(braraTraFragment.getActivity(), "v1024_pay", str);
                PayAnalytics.trackClick("v1024_pay", str);
            }
        }
    }

    @Override // okhttp3.EventListener.Factory
    public final EventListener create(Call call) {
        // Every Call gets the same listener instance.
        return (EventListener) this.target;
    }
}
