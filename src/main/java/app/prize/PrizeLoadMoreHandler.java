/*
 * Responds to the list's load-more event. While the activity's `currentPage` is below `totalPage`,
 * it advances the page and requests it; otherwise it tells the container that loading has ended.
 */
package app.prize;

import oms.mmc.pay.prize.MMCPrizeActivity;
import oms.mmc.widget.loadmore.LoadMoreContainer;
import oms.mmc.widget.loadmore.LoadMoreHandler;

/**
 * 监听加载更多事件
 */
public final class PrizeLoadMoreHandler implements LoadMoreHandler {

    public final MMCPrizeActivity activity;

    public PrizeLoadMoreHandler(MMCPrizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        MMCPrizeActivity activity = this.activity;
        int currentPage = activity.currentPage;
        int totalPage = activity.totalPage;
        if (currentPage < totalPage) {
            // The page number is raised before the request, so `PrizeOrderCallback` sees the new
            // page. On failure it steps the number back.
            activity.currentPage = ++currentPage;
            MMCPrizeActivity.requestPrizeList(activity, currentPage);
        } else {
            // The second argument is false when the page equals the total. For example, on page 3
            // of 3, the container is told there is nothing more.
            activity.loadMoreContainer.loadMoreFinish(false, totalPage != currentPage);
        }
    }
}
