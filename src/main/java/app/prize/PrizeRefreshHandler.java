/*
 * Drives pull-to-refresh for the prize list. A refresh may start only when the list is scrolled to
 * the top; starting one resets the activity to page 1, re-enables load-more and requests the first
 * page.
 */
package app.prize;

import android.view.View;

import oms.mmc.pay.prize.MMCPrizeActivity;
import oms.mmc.widget.refresh.PtrFrameLayout;
import oms.mmc.widget.refresh.PtrHandler;

/**
 * 监听下拉刷新事件
 */
public final class PrizeRefreshHandler implements PtrHandler {

    public final MMCPrizeActivity activity;

    public PrizeRefreshHandler(MMCPrizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
        // `canScrollVertically(-1)` is false only at the top of the list, so pulling is refused
        // mid-list.
        return !activity.listView.canScrollVertically(-1);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        this.activity.currentPage = 1;
        // Re-enabling load-more here lets paging resume after an earlier end-of-list state.
        this.activity.loadMoreContainer.setHasMore(true);
        MMCPrizeActivity.requestPrizeList(this.activity, this.activity.currentPage);
    }
}
