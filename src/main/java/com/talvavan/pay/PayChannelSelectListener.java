/*
 * Records which payment channel the user picked on the owning PayFragment, then reports that
 * channel's name as the same click event to both Umeng and PayAnalytics.
 */
package com.talvavan.pay;

import app.pay2.PayAnalytics;

import com.talvavan.pay.model.PayChannelModel;
import com.umeng.analytics.MobclickAgent;

public final class PayChannelSelectListener implements PayListAdapter.OnPosSelectCallback {
    public final PayFragment fragment;

    public PayChannelSelectListener(PayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPosSelected(int position) {
        // The index is stored before the lookup, so it is kept even when the list entry is null.
        fragment.selectedChannel = position;
        final PayChannelModel channel = fragment.channelList.get(position);
        if (channel == null) return;

        final String channelName = channel.getName();
        String event = "支付方式：" + channelName;
        MobclickAgent.onEvent(fragment.getActivity(), "v1024_pay", event);
        PayAnalytics.trackClick("v1024_pay", event);
    }
}
