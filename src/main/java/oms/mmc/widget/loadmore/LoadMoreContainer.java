package oms.mmc.widget.loadmore;

/**
 * A list container that asks its LoadMoreHandler for the next page when the list is scrolled to the bottom.
 */
public interface LoadMoreContainer {
    void setHasMore(boolean hasMore);

    void setAutoLoadMore(boolean autoLoadMore);

    void setLoadMoreHandler(LoadMoreHandler handler);

    void setLoadMoreUIHandler(LoadMoreUIHandler handler);

    /** The page request ended: emptyResult when it brought nothing, hasMore when more pages follow. */
    void loadMoreFinish(boolean emptyResult, boolean hasMore);

    void loadMoreError(int errorCode, String errorMessage);
}
