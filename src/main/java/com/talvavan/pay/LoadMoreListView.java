/*
 * A ListView that reports when the user scrolls to the bottom, calling a LoadMoreListener. The
 * constructor takes the superclass scroll-listener slot with its own listener, which first
 * forwards each event to the optional scrollListener and then runs the bottom check. Callers must
 * therefore pass their own listener through setScrollListener, since a later
 * super.setOnScrollListener would replace the internal one.
 */
package com.talvavan.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class LoadMoreListView extends ListView {
    public static final int defaultState = 0;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        super.setOnScrollListener(new OnScrollListener() {
           // Starts at -1, which matches no scroll-state constant, so no load is requested before
           // the first state change is reported.
           private  int lastScrollState = -1;

            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, first, visibleCount, totalCount);
                }

                // True once the visible window reaches the last item, or stops one short of it.
                // Example: first 10, visible 5 and total 16 give 15 >= 15. An empty list (0 >= -1)
                // is always counted as the bottom.
                boolean last = (first + visibleCount) >= (totalCount - 1);

                // Requiring a fling or touch-scroll state keeps the onScroll calls that layout or
                // data changes trigger while idle from loading. onScroll fires repeatedly while
                // moving, so a listener can get several calls in one gesture.
                if (last && (lastScrollState == OnScrollListener.SCROLL_STATE_FLING || lastScrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)) {
                    // 已滑动到列表底部
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }

                // Recorded after forwarding, so the next onScroll judges by the latest state.
                lastScrollState = scrollState;
            }
        });
    }

    public void setScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public LoadMoreListView.LoadMoreListener loadMoreListener;
    public AbsListView.OnScrollListener scrollListener;

    /**
     * 加载更多监听接口
     */
    public interface LoadMoreListener {
        /**
         * 加载更多监听方法
         */
        void onLoadMore();
    }

    public void setLoadMoreListener(LoadMoreListView.LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setLoadMoreView(FooterView loadMoreView) {
        loadMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
