/*
 * Passes every scroll event on to the container's own listener first and records whether the list
 * is near its end. When scrolling settles there, it asks the container to load more or to show its
 * wait-to-load state.
 */
package loadmore;

import android.widget.AbsListView;

import oms.mmc.widget.loadmore.LoadMoreContainerBase;

public final class LoadMoreScrollListener implements AbsListView.OnScrollListener {

    public final LoadMoreContainerBase container;
    public boolean atBottom;

    public LoadMoreScrollListener(LoadMoreContainerBase container) {
        this.container = container;
        this.atBottom = false;
    }

    @Override
    public void onScroll(
            AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (container.onScrollListener != null) {
            container.onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Being one item short of the end already counts as the bottom. For example, first 10,
        // visible 8, total 19 gives 18 >= 18, so atBottom is true. An empty list (0 >= -1) also
        // counts.
        if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
            atBottom = true;
        } else {
            atBottom = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (container.onScrollListener != null) {
            container.onScrollListener.onScrollStateChanged(view, scrollState);
        }
        // Only the idle state acts, and only when no load error is flagged. With autoLoadMore on,
        // the load is attempted without checking hasMore. Otherwise the UI handler is told only if
        // hasMore is set.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (atBottom) {
                if (!container.loadError) {
                    if (container.autoLoadMore) {
                        container.tryToPerformLoadMore();
                    } else if (container.hasMore) {
                        container.loadMoreUIHandler.onWaitToLoadMore(container);
                    }
                }
            }
        }
    }
}
