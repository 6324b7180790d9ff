/*
 * Turns the channel reply into fragment state. It writes payChannels, payListAdapter, payMethod
 * and channelId, and gives the list view its header, adapter, item click listener and position
 * callback. The empty-list and empty-id cases end with loading dismissed. The empty-list case also
 * puts a retry listener on the error state, so a tap fetches channels again and a new instance of
 * this callback handles that reply.
 */
package app.fragment.click;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.talvavan.pay.LoadStateView;
import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.PayListAdapter;
import com.talvavan.pay.R;
import com.talvavan.pay.gm.BraraTraFragment;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.ResultModel;

import java.util.List;
import java.util.ListIterator;

import oms.mmc.tools.OnlineData;
import oms.mmc.util.MMCUtil;

/**
 * Takes the channel list for BraraTraFragment, filters it, binds it to the list view, then asks for
 * an order.
 */
public final class BraraTraChannelCallback implements OnDataCallBack {
    public final BraraTraFragment fragment;

    public BraraTraChannelCallback(BraraTraFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.talvavan.pay.OnDataCallBack
    public final void onCallBack(Object obj) {
        BraraTraFragment braraTraFragment;
        ResultModel resultModel = (ResultModel) obj;
        braraTraFragment = this.fragment;
        // An invalid activity ends the callback with nothing changed, so no view is touched after
        // the screen is gone and loading is not dismissed here.
        if (MMCUtil.isContextInvalid(braraTraFragment.activity)) {
            return;
        }
        // A null result, a null list and an empty list all count as failure. State 2 is applied to
        // the list view with a retry listener, and loading is dismissed.
        if (resultModel == null || resultModel.getList() == null || resultModel.getList().isEmpty()) {
            LoadStateView.applyState(braraTraFragment.channelListView, braraTraFragment.channelLoadStateView, 2, new BraraTraRetryClickListener(braraTraFragment));
            braraTraFragment.activity.getString(R.string.pay_gm_pay_channel_fail);
            braraTraFragment.dismissLoading();
            return;
        }
        List list = resultModel.getList();
        // Each setting falls back to an empty string when the online data has no value.
        // parseIsOpen turns each one into the switch used by the filter below.
        String paypalSetting = OnlineData.getInstance().getValue("mmc_pay_paypal_setting", "");
        String chinatrustSetting = OnlineData.getInstance().getValue("mmc_pay_chinatrust_setting", "");
        boolean zParseIsOpen = BraraTraFragment.parseIsOpen(paypalSetting);
        boolean zParseIsOpen2 = BraraTraFragment.parseIsOpen(chinatrustSetting);
        // Drop channels that are switched off in the online settings
        ListIterator listIterator = list.listIterator();
        // Removal goes through the iterator, so the list can shrink while it is walked. A channel
        // is dropped only when its mark is paypal_app or chinatrust and the matching switch is
        // off; all other channels stay, in their original order.
        while (listIterator.hasNext()) {
            PayChannelModel payChannelModel = (PayChannelModel) listIterator.next();
            if ("paypal_app".equals(payChannelModel.getMark()) && !zParseIsOpen) {
                listIterator.remove();
            }
            if ("chinatrust".equals(payChannelModel.getMark()) && !zParseIsOpen2) {
                listIterator.remove();
            }
        }
        // The filtered list itself becomes payChannels and backs the new adapter, so both see the
        // same entries.
        braraTraFragment.payChannels = list;
        braraTraFragment.payListAdapter = new PayListAdapter(braraTraFragment.getActivity(), braraTraFragment.payChannels);
        View viewInflate = LayoutInflater.from(braraTraFragment.getActivity()).inflate(R.layout.pay_list_item_header, braraTraFragment.channelListView, false);
        braraTraFragment.channelListView.addHeaderView(viewInflate);
        braraTraFragment.channelListView.setAdapter(braraTraFragment.payListAdapter);
        braraTraFragment.channelListView.setOnItemClickListener(braraTraFragment.payListAdapter);
        // Later taps go through BraraTraPosSelectListener, which updates selectedIndex, channelId
        // and payMethod on this same fragment.
        braraTraFragment.payListAdapter.posSelectCallback = new BraraTraPosSelectListener(braraTraFragment);
        // selectedIndex must be a valid index into the filtered list; for example, with two
        // channels left only 0 or 1 works.
        braraTraFragment.payMethod = ((PayChannelModel) braraTraFragment.payChannels.get(braraTraFragment.selectedIndex)).getMark();
        braraTraFragment.channelId = ((PayChannelModel) braraTraFragment.payChannels.get(braraTraFragment.selectedIndex)).getId();
        // An empty channelId ends the flow here. Loading is dismissed, and neither the price
        // refresh nor the order request runs.
        if (TextUtils.isEmpty(braraTraFragment.channelId)) {
            braraTraFragment.activity.getString(R.string.pay_gm_pay_channel_fail);
            braraTraFragment.dismissLoading();
            return;
        }
        // The price view is refreshed for the selected channel before requestOrder starts the
        // order step.
        braraTraFragment.refreshPriceView();
        braraTraFragment.requestOrder();
    }
}
