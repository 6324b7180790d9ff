/*
 * Drives a LoadMoreListView of 20 rows in a 300 by 300 window with synthetic touch drags until its
 * last rows show, then checks that the load-more listener fired. The footer is added as a list
 * footer and also registered as the load-more view, and its wait view starts visible. Events are
 * dispatched directly and the main looper is idled after each drag.
 */
package com.talvavan.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreListViewTest {

    @Test
    public void scrollingToTheBottomAsksForTheNextPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] rows = new String[20];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = "订单" + (i + 1);
        }
        LoadMoreListView list = new LoadMoreListView(activity);
        FooterView footer = new FooterView(activity);
        assertEquals(View.VISIBLE, footer.findViewById(R.id.load_more_load_wait_view).getVisibility());
        list.addFooterView(footer);
        list.setLoadMoreView(footer);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        // A one-element array lets the lambda count calls, because captured locals must be
        // effectively final.
        final int[] asked = {0};
        list.setLoadMoreListener(() -> asked[0]++);
        activity.setContentView(list, new ViewGroup.LayoutParams(300, 300));
        ShadowLooper.idleMainLooper();

        // slow drags up, one after another, until the last rows show
        long t = SystemClock.uptimeMillis();
        // At most six drags, stopping once the listener has been asked; each drag moves the finger
        // from y 280 to y 20 in 13 steps of 20 pixels, 100 ms apart, so the gesture stays slow and
        // scrolls by about its own length.
        for (int drag = 0; drag < 6 && asked[0] == 0; drag++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 280, 0));
            for (int i = 1; i <= 13; i++) {
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 50, 280 - i * 20, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 50, 20, 0));
            ShadowLooper.idleMainLooper();
            // Each drag starts 4 s after the previous one, so its times never overlap the last UP
            // at t + 3000.
            t += 4000;
        }
        assertTrue(asked[0] > 0);
        assertTrue(list.getLastVisiblePosition() >= rows.length - 1);
    }
}
