/*
 * A ListView that always measures to the full height of its items, so it can sit inside a
 * scrolling parent without scrolling itself.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewForScrollerView extends ListView {
    public ListViewForScrollerView(Context context) {
        super(context);
    }

    public ListViewForScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewForScrollerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In AT_MOST mode, ListView sums all child heights. Shifting right by 2 keeps the size
        // within the 30 bits that MeasureSpec leaves beside the mode bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
