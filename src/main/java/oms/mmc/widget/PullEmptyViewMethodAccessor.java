package oms.mmc.widget;

import android.view.View;

/**
 * A refreshable list whose empty view is placed by its PullRefreshAdapterViewBase: setEmptyView goes to the
 * container, setEmptyViewInternal to the list's own handling.
 */
public interface PullEmptyViewMethodAccessor {
    void setEmptyViewInternal(View emptyView);

    void setEmptyView(View emptyView);
}
