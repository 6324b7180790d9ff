/*
 * Wraps a subclass-made view below a hidden header TextView in a vertical layout and turns a
 * downward drag at the view's top into a refresh. onInterceptTouchEvent takes over the gesture
 * once the child is at its top and the finger has moved down enough. onTouchEvent then shows the
 * header, switches its text by drag distance, and on release calls setRefreshing, which notifies
 * the listener. downY, pulling and refreshing are shared by both touch methods, and
 * onRefreshComplete ends the refreshing state.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh around an adapter view: pulling down while the list is at its top shows a header, and
 * releasing it past its height starts a refresh (OnRefreshListener) until onRefreshComplete().
 */
public abstract class PullRefreshAdapterViewBase extends LinearLayout {
    public final View refreshableView;
    public final TextView headerView;
    /**
     * While this is true and a refresh runs, both touch methods consume every event, so the
     * wrapped view gets no touches.
     */
    public boolean disableScrollingWhileRefreshing = true;
    public boolean refreshing;
    public OnRefreshListener onRefreshListener;
    /**
     * Both touch methods record this on ACTION_DOWN and measure drag distance from it.
     */
    private float downY;
    /**
     * Set when interception starts a pull, so that onTouchEvent keeps treating later moves as part
     * of that pull.
     */
    private boolean pulling;

    public PullRefreshAdapterViewBase(Context context) {
        this(context, null);
    }

    public PullRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setText("\u4e0b\u62c9\u5237\u65b0");
        // The header is 48dp high, for example 96px at density 2; the same pixel height is the
        // drag distance a release must pass to start a refresh.
        int height = (int) (48 * context.getResources().getDisplayMetrics().density);
        addView(headerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        headerView.setVisibility(GONE);
        // createRefreshableView runs inside this superclass constructor, before any subclass field
        // initializers, so it must not rely on subclass fields.
        refreshableView = createRefreshableView(context, attrs);
        // A height of 0 with weight 1 gives the wrapped view all the space left below the header.
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public abstract View createRefreshableView(Context context, AttributeSet attrs);

    public final View getRefreshableView() {
        return refreshableView;
    }

    public void setDisableScrollingWhileRefreshing(boolean disable) {
        disableScrollingWhileRefreshing = disable;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Calls the listener synchronously and can also be called from code without a drag; only
     * onRefreshComplete clears the state.
     */
    public void setRefreshing() {
        refreshing = true;
        headerView.setText("\u6b63\u5728\u5237\u65b0\u2026");
        headerView.setVisibility(VISIBLE);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    /**
     * The listener is not called here.
     */
    public void onRefreshComplete() {
        refreshing = false;
        headerView.setText("\u4e0b\u62c9\u5237\u65b0");
        headerView.setVisibility(GONE);
    }

    /** The empty view is shown in this layout; the list decides when through its own empty-view handling. */
    public void setEmptyView(View emptyView) {
        // A view that already has a parent is not added again, because Android throws when a view
        // is given a second parent.
        if (emptyView != null && emptyView.getParent() == null) {
            addView(emptyView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        if (refreshableView instanceof PullEmptyViewMethodAccessor) {
            ((PullEmptyViewMethodAccessor) refreshableView).setEmptyViewInternal(emptyView);
        }
    }

    private boolean isAtTop() {
        if (refreshableView instanceof AbsListView) {
            AbsListView list = (AbsListView) refreshableView;
            // An empty list counts as at the top; otherwise the first item must be showing with
            // its top not above the top padding.
            return list.getChildCount() == 0
                    || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
        }
        // Views that are not lists count as at the top only when not scrolled.
        return refreshableView.getScrollY() == 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing && disableScrollingWhileRefreshing) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, with downY 100 a move to y 109 passes the 8px threshold and steals
                // the gesture from the child.
                if (!refreshing && isAtTop() && event.getY() - downY > 8) {
                    pulling = true;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing && disableScrollingWhileRefreshing) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Returning true on DOWN keeps the rest of the gesture coming to this method.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once a pull has begun it continues even if the finger goes back above downY.
                if (pulling || event.getY() - downY > 0) {
                    pulling = true;
                    headerView.setVisibility(VISIBLE);
                    // With a 96px header, a drag of 100px shows the second text and a drag of 50px
                    // shows the first.
                    headerView.setText(event.getY() - downY > headerView.getLayoutParams().height
                            ? "\u677e\u5f00\u5237\u65b0" : "\u4e0b\u62c9\u5237\u65b0");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // CANCEL is treated like UP, so a cancelled gesture past the threshold also starts
                // a refresh; a shorter one hides the header unless a refresh is already running.
                if (pulling && event.getY() - downY > headerView.getLayoutParams().height) {
                    setRefreshing();
                } else if (!refreshing) {
                    headerView.setVisibility(GONE);
                }
                pulling = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
