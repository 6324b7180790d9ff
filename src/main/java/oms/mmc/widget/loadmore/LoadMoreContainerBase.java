package oms.mmc.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import loadmore.LoadMoreScrollListener;

/**
 * Holds a list (its first AbsListView child) and watches its scrolling: when it stops at the bottom and
 * more pages exist, the LoadMoreHandler is asked for the next one (at once with autoLoadMore, else the
 * LoadMoreUIHandler is told to wait for the user).
 */
public class LoadMoreContainerBase extends LinearLayout implements LoadMoreContainer {
    public AbsListView.OnScrollListener onScrollListener;
    public LoadMoreUIHandler loadMoreUIHandler;
    public LoadMoreHandler loadMoreHandler;
    public AbsListView absListView;
    public boolean isLoading;
    public boolean hasMore = true;
    public boolean autoLoadMore = true;
    public boolean loadError;

    public LoadMoreContainerBase(Context context) {
        super(context);
    }

    public LoadMoreContainerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AbsListView) {
                setListView((AbsListView) child);
                break;
            }
        }
    }

    public void setListView(AbsListView listView) {
        absListView = listView;
        absListView.setOnScrollListener(new LoadMoreScrollListener(this));
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        onScrollListener = listener;
    }

    /** Asks the handler for the next page unless a request is running or no page is left. */
    public void tryToPerformLoadMore() {
        if (isLoading || !hasMore) {
            return;
        }
        isLoading = true;
        loadError = false;
        if (loadMoreUIHandler != null) {
            loadMoreUIHandler.onLoading(this);
        }
        if (loadMoreHandler != null) {
            loadMoreHandler.onLoadMore(this);
        }
    }

    @Override
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        loadMoreHandler = handler;
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        loadMoreUIHandler = handler;
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        isLoading = false;
        loadError = false;
        this.hasMore = hasMore;
        if (loadMoreUIHandler != null) {
            loadMoreUIHandler.onLoadFinish(this, emptyResult, hasMore);
        }
    }

    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        isLoading = false;
        loadError = true;
        if (loadMoreUIHandler != null) {
            loadMoreUIHandler.onLoadError(this, errorCode, errorMessage);
        }
    }
}
