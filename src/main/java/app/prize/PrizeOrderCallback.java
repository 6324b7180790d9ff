/*
 * Applies the prize list request result to the activity, where action 1 is success. On success,
 * page 1 replaces the list through `refreshView` and ends the pull refresh, while later pages
 * append their parsed prizes. On failure, page 1 shows the error state, later pages roll
 * `currentPage` back, and both stop the refresh and load-more indicators and show a network toast.
 */
package app.prize;

import android.text.TextUtils;
import android.widget.Toast;

import oms.mmc.R;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.prize.MMCPrizeActivity;

/**
 * 监听网络请求事件
 */
public final class PrizeOrderCallback implements MMCPayController.OnOrderCallBack {

    public final MMCPrizeActivity activity;

    public PrizeOrderCallback(MMCPrizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(String resp, int action) {
        MMCPrizeActivity activity = this.activity;
        if (action == 1) {
            if (activity.currentPage == 1) {
                activity.refreshView(resp, false, false);
                activity.refreshLayout.refreshComplete();
            } else {
                // Later pages are appended to the existing items rather than replacing them.
                activity.adapter.items.addAll(activity.parsePrizes(resp));
                activity.adapter.notifyDataSetChanged();
                // An empty response marks the load as finished with an empty result. More is
                // flagged while the current page differs from the total.
                activity.loadMoreContainer.loadMoreFinish(TextUtils.isEmpty(resp), activity.currentPage != activity.totalPage);
            }
        } else {
            int currentPage = activity.currentPage;
            if (currentPage == 1) {
                activity.refreshView(null, false, true);
            } else {
                // Stepping back lets the next load-more request the same page again.
                activity.currentPage = currentPage - 1;
            }
            activity.refreshLayout.refreshComplete();
            activity.loadMoreContainer.loadMoreFinish(false, true);
            Toast.makeText(activity.getMMCApplication(), R.string.oms_mmc_web_net_no, Toast.LENGTH_SHORT).show();
        }
    }
}
