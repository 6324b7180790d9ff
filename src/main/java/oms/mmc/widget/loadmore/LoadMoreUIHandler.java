package oms.mmc.widget.loadmore;

/**
 * Shows the load-more state of a container (for example in a list footer).
 */
public interface LoadMoreUIHandler {
    /** At the bottom with more pages, waiting for the user to ask (auto load off). */
    void onWaitToLoadMore(LoadMoreContainerBase container);

    void onLoading(LoadMoreContainerBase container);

    void onLoadFinish(LoadMoreContainerBase container, boolean empty, boolean hasMore);

    void onLoadError(LoadMoreContainerBase container, int errorCode, String errorMessage);
}
