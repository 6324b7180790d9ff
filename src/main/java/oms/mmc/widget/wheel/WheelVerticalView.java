/*
 * Draws adapter item views straight onto its own canvas instead of holding child views. Each frame
 * asks the adapter for fresh views of the rows around currentItem, sizes them to the item height,
 * and shifts them by scrollingOffset. Drag moves feed doScroll, which adds up pixels and turns
 * each whole item height into a setCurrentItem call; a release snaps to the nearest row. The
 * adapter observer clears the cached item height and keeps the current index in range.
 */
package oms.mmc.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical wheel: shows visibleItems items of its adapter around the current one, which sits in the
 * middle. A drag turns it (wrapping round when cyclic) and it snaps to the nearest item on release; a tap
 * reports the tapped item. Subclasses hear of changes, scrolls and clicks through the notify methods.
 */
public class WheelVerticalView extends View {
    public AbstractWheelAdapter viewAdapter;
    /**
     * setCurrentItem keeps this within 0..count-1, but with an empty adapter it stays at its last
     * value.
     */
    public int currentItem = 0;
    /**
     * The measured height is this count times the item height, and onDraw covers visibleItems/2+1
     * rows on each side of the centre.
     */
    public int visibleItems = 5;
    public boolean isCyclic = false;
    /** Pixels the items are moved from their rest position by a drag in progress. */
    public int scrollingOffset = 0;
    /**
     * Turns true only after the finger moves past the touch slop, which is how a release tells a
     * drag from a tap.
     */
    public boolean isScrollingPerformed = false;

    /**
     * Never shown; it is only passed as the parent so that inflated item layouts get layout
     * params.
     */
    private final LinearLayout itemsLayout;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float lastTouchY;
    private float downY;
    /**
     * Zero means not measured yet; getItemHeight caches the value, and adapter or data changes
     * reset it.
     */
    private int itemHeight = 0;

    /**
     * Both callbacks do the same work: drop the cached height, pull the current index into range,
     * and re-measure and redraw.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            itemHeight = 0;
            clampCurrentItem();
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            itemHeight = 0;
            clampCurrentItem();
            requestLayout();
            invalidate();
        }
    };

    public WheelVerticalView(Context context) {
        this(context, null);
    }

    public WheelVerticalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelVerticalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setStrokeWidth(1f * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setViewAdapter(AbstractWheelAdapter adapter) {
        if (viewAdapter != null) {
            // Unregisters from the old adapter so that its data changes no longer reach this view.
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        itemHeight = 0;
        clampCurrentItem();
        requestLayout();
        invalidate();
    }

    private void clampCurrentItem() {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        // This only lowers an index past the end; with no items, setCurrentItem(-1) returns at
        // once and currentItem is left unchanged.
        if (currentItem >= count) {
            setCurrentItem(count - 1);
        }
    }

    public AbstractWheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** An index outside the items is wrapped round on a cyclic wheel and refused on another. */
    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // For example, with count 10, index -3 becomes -3 % 10 = -3, then +10 = 7, and index
            // 12 becomes 2.
            index %= count;
            if (index < 0) {
                index += count;
            }
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // A real change drops any partial drag offset and reports the old and new index;
            // setting the same index does nothing.
            scrollingOffset = 0;
            notifyChanged(old, currentItem);
            invalidate();
        }
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public void setCyclic(boolean cyclic) {
        isCyclic = cyclic;
        invalidate();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // The measured height depends on this count, so a new layout pass is needed.
        requestLayout();
    }

    /** Called when the current item changed. */
    public void notifyChanged(int oldValue, int newValue) {
    }

    /** Called when a drag begins. */
    public void notifyScrollingStarted() {
    }

    /** Called when a drag ended and the wheel snapped to an item. */
    public void notifyScrollingFinished() {
    }

    /** Called when an item was tapped. */
    public void notifyClicked(int item) {
    }

    /**
     * Returns a new view on every call, since convertView is null; on a cyclic wheel any index is
     * wrapped first.
     */
    private View itemView(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return null;
        }
        if (isCyclic) {
            index %= count;
            if (index < 0) {
                index += count;
            }
        }
        return viewAdapter.getItem(index, null, itemsLayout);
    }

    public int getItemHeight() {
        if (itemHeight == 0) {
            View view = itemView(currentItem);
            if (view == null) {
                view = itemView(0);
            }
            if (view != null) {
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = view.getMeasuredHeight();
            }
            if (itemHeight <= 0) {
                // The 36dp fallback is returned but not cached, so measuring is tried again on the
                // next call.
                return (int) (36 * getResources().getDisplayMetrics().density);
            }
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        // The width is that of the widest of at most the first 100 items, each measured without
        // limits.
        for (int i = 0; i < count && i < 100; i++) {
            View view = viewAdapter.getItem(i, null, itemsLayout);
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            width = Math.max(width, view.getMeasuredWidth());
        }
        width += getPaddingLeft() + getPaddingRight();
        // For example, a 40px item with 5 visible items and no padding gives 200px.
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        int h = getItemHeight();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Puts the current row in the middle: with height 200 and h 40, centerTop is 80 and row i
        // is drawn at 80 + i*40 + scrollingOffset.
        int centerTop = (getHeight() - h) / 2;
        // With 5 visible items half is 3, so seven rows are drawn, with one extra on each side for
        // rows the offset slides into view.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            // On a wheel that is not cyclic, rows past either end are left blank.
            if (!isCyclic && (index < 0 || index >= count)) {
                continue;
            }
            View view = itemView(index);
            if (view == null) {
                continue;
            }
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, h);
            canvas.save();
            canvas.translate(getPaddingLeft(), centerTop + i * h + scrollingOffset);
            view.draw(canvas);
            canvas.restore();
        }
        // These two lines mark the top and bottom of the current row at rest.
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, linePaint);
    }

    /** Moves the items by delta pixels, changing the current item for each whole item passed. */
    private void doScroll(int delta) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        int h = getItemHeight();
        scrollingOffset += delta;
        // Integer division truncates toward zero, and a positive offset (dragging down) moves to
        // earlier items: with h 40 and offset 95, steps is 2, pos is currentItem-2, and 15px
        // remain after the subtraction below.
        int steps = scrollingOffset / h;
        int pos = currentItem - steps;
        if (!isCyclic) {
            if (pos < 0) {
                // The steps are cut so that pos stops at the first or last item.
                steps = currentItem;
                pos = 0;
            } else if (pos >= count) {
                steps = currentItem - count + 1;
                pos = count - 1;
            }
            // at either end the items do not move further than half an item
            int rest = scrollingOffset - steps * h;
            // For example, at pos 0 with h 40, a remainder of 30 is over 20, so the offset is
            // capped and only 20px remain.
            if ((pos == 0 && rest > h / 2) || (pos == count - 1 && rest < -h / 2)) {
                scrollingOffset = steps * h + (rest > 0 ? h / 2 : -h / 2);
            }
        }
        scrollingOffset -= steps * h;
        if (steps != 0) {
            // setCurrentItem resets scrollingOffset to 0, so the remainder is saved and put back.
            int keep = scrollingOffset;
            setCurrentItem(pos);
            scrollingOffset = keep;
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastTouchY = event.getY();
                if (getParent() != null) {
                    // Stops an enclosing scrolling parent from taking the gesture, so vertical
                    // drags stay with the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isScrollingPerformed && Math.abs(event.getY() - downY) > touchSlop) {
                    isScrollingPerformed = true;
                    notifyScrollingStarted();
                }
                if (isScrollingPerformed) {
                    // The delta is taken from the previous event and truncated to whole pixels.
                    doScroll((int) (event.getY() - lastTouchY));
                    lastTouchY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isScrollingPerformed) {
                    int h = getItemHeight();
                    // snap to the nearest item
                    if (Math.abs(scrollingOffset) > h / 2) {
                        // With h 40, an offset of 25 calls doScroll(15), which reaches 40, moves
                        // one item earlier and leaves 0; an offset of -25 calls doScroll(-15). An
                        // offset of half an item or less is simply cleared below.
                        doScroll(scrollingOffset > 0 ? h - scrollingOffset : -h - scrollingOffset);
                    }
                    scrollingOffset = 0;
                    isScrollingPerformed = false;
                    invalidate();
                    notifyScrollingFinished();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    int h = getItemHeight();
                    float fromCenter = event.getY() - getHeight() / 2f;
                    // The tap's distance from the centre, in item heights, is rounded: with height
                    // 200, h 40 and a tap at y 170, 70/40 = 1.75 rounds to 2, giving
                    // currentItem+2.
                    int shift = Math.round(fromCenter / h);
                    int count = viewAdapter.getItemsCount();
                    int item = currentItem + shift;
                    if (isCyclic && count > 0) {
                        // The double modulo wraps negative indexes too; on a wheel that is not
                        // cyclic, taps outside the items report nothing.
                        item = ((item % count) + count) % count;
                    }
                    if (item >= 0 && item < count) {
                        notifyClicked(item);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
