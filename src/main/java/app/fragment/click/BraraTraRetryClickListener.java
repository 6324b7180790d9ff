package app.fragment.click;

import android.view.View;

import com.talvavan.pay.LoadStateView;
import com.talvavan.pay.gm.BraraTraFragment;

import order.api.OrderApi;

/**
 * Retries loading the channel list for BraraTraFragment.
 */
public final class BraraTraRetryClickListener implements View.OnClickListener {
    public final BraraTraFragment fragment;

    public BraraTraRetryClickListener(BraraTraFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int state = BraraTraFragment.DEFAULT_FLAG;
        BraraTraFragment braraTraFragment = this.fragment;
        // Sets state 1, with a fresh retry listener, before the new request. Its result then goes
        // to BraraTraChannelCallback.
        braraTraFragment.showLoadState(1);
        LoadStateView.applyState(braraTraFragment.channelListView, braraTraFragment.channelLoadStateView, 1, new BraraTraRetryClickListener(braraTraFragment));
        OrderApi.fetchChannels(braraTraFragment.activity, "BraraTraFragment", braraTraFragment.payParams.getAppId(), new BraraTraChannelCallback(braraTraFragment));
    }
}
