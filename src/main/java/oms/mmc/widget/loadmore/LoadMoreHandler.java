package oms.mmc.widget.loadmore;

/**
 * Loads the next page when a LoadMoreContainer asks for it.
 */
public interface LoadMoreHandler {
    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
