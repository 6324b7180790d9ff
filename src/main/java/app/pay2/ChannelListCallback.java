/*
 * Receives the payment channel list for a PayFragment and drops WeChat channels the device or
 * remote config cannot support. It then binds the remaining list to the fragment's ListView,
 * adding a header and a selection listener. WeChat support is judged from three inputs: whether
 * the WeChat SDK class loads, whether the WeChat package is installed, and an online-config JSON
 * with an on/off flag and a price ceiling. The load state is set to 2 for a missing or empty
 * result and to 4 once the list is shown.
 */
package app.pay2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.PayChannelSelectListener;
import com.talvavan.pay.PayFragment;
import com.talvavan.pay.PayListAdapter;
import com.talvavan.pay.R;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.ResultModel;

import java.util.List;
import java.util.ListIterator;

import oms.mmc.tools.OnlineData;

import org.json.JSONObject;

public final class ChannelListCallback implements OnDataCallBack {
    public final PayFragment fragment;

    public ChannelListCallback(PayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCallBack(Object object) {
        ResultModel resultModel = (ResultModel) object;
        // Results can arrive after the fragment is detached; touching its views then would fail,
        // so the callback stops.
        if (!fragment.isAdded()) {
            return;
        }
        if (resultModel == null || resultModel.getList() == null || resultModel.getList().isEmpty()) {
            int i = PayFragment.ZERO;
            fragment.showListLoadState(2);
            return;
        }
        // These defaults apply when no online config is set: the price limit is on, with a ceiling
        // of 3000.
        boolean isOpen = true;
        boolean hasWxSdk = false;
        android.content.pm.PackageInfo packageInfo;
        int i = PayFragment.ZERO;
        int maxPrice = 3000;
        List<PayChannelModel> tempList = resultModel.getList();
        try {
            // Loading the SDK interface class by name tells whether the WeChat SDK is bundled; a
            // missing class throws and leaves hasWxSdk false.
            Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI");
            hasWxSdk = true;
        } catch (Exception e) {
        }
        boolean isInstallWeChat = false;
        Context ctx = fragment.getActivity();
        if (ctx != null) {
            try {
                PackageManager pm = ctx.getPackageManager();
                if (pm != null) {
                    packageInfo = pm.getPackageInfo("com.tencent.mm", 0);
                    isInstallWeChat = packageInfo != null;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        OnlineData onlineData = OnlineData.getInstance();
        fragment.getActivity();
        String configString;
        synchronized (onlineData) {
            configString = onlineData.getValue("mmc_pay_weixin_setting", "");
        }
        // When the config is set but lacks a key, optBoolean yields false and optInt yields 0. A
        // parse failure keeps both defaults.
        if (!TextUtils.isEmpty(configString)) {
            try {
                JSONObject obj = new JSONObject(configString);
                isOpen = obj.optBoolean("isOpen");
                maxPrice = obj.optInt("price");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        ListIterator<PayChannelModel> iterator = tempList.listIterator();
        while (iterator.hasNext()) {
            PayChannelModel channelModel = iterator.next();
            // Removal goes through the iterator, so channels can be dropped mid-traversal. With
            // the defaults, an original amount of 5000 exceeds 3000 and any surviving WeChat
            // channel is removed; at exactly 3000 they stay.
            if ("wechat_app".equals(channelModel.getMark())
                    && (!hasWxSdk || !isInstallWeChat)) {
                iterator.remove();
                continue;
            } else if ("wechat_h5".equals(channelModel.getMark()) && !isInstallWeChat) {
                iterator.remove();
                continue;
            } else {
                if (!isOpen || fragment.getOriginalAmount() <= maxPrice ) {
                    continue;
                }
                if ("wechat_app".equals(channelModel.getMark()) || "wechat_h5".equals(channelModel.getMark())) {
                    iterator.remove();
                }
            }
        }

        fragment.channelList = tempList;

        fragment.adapter = new PayListAdapter(fragment.getActivity(), fragment.channelList);
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.pay_list_item_header, fragment.listView, false);
        // The header is added before setAdapter, which older ListView versions require.
        fragment.listView.addHeaderView(view);
        fragment.listView.setAdapter(fragment.adapter);
        fragment.listView.setOnItemClickListener(fragment.adapter);

        fragment.adapter.posSelectCallback = new PayChannelSelectListener(fragment);

        fragment.showListLoadState(4);

    }
}
