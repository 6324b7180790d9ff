/*
 * Checks PullListView's pull-to-refresh on its inner ListView, which carries the id
 * android.R.id.list. With the list at the top, a touch gesture drags 180 px down and releases. The
 * release calls the refresh listener once and leaves the header visible while refreshing.
 * onRefreshComplete hides the header again.
 */
package oms.mmc.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PullListViewTest {

    @Test
    public void pullingDownAtTheTopRefreshesUntilComplete() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullListView pull = new PullListView(activity);
        ListView list = (ListView) pull.getRefreshableView();
        assertEquals(android.R.id.list, list.getId());
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"一", "二", "三"}));
        final int[] refreshes = {0};
        pull.setOnRefreshListener(() -> refreshes[0]++);
        // A fixed 300x400 size plus the idle below lays the list out at its top, where pulling is
        // handled.
        activity.setContentView(pull, new ViewGroup.LayoutParams(300, 400));
        ShadowLooper.idleMainLooper();

        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 20, moves to 60 and then to 200, a pull of 180 px, and is
        // lifted at 200.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 60, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 200, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 200, 0));

        // A single release gives a single refresh callback.
        assertEquals(1, refreshes[0]);
        assertTrue(pull.isRefreshing());
        assertEquals(View.VISIBLE, pull.headerView.getVisibility());
        pull.onRefreshComplete();
        // onRefreshComplete hides the header again.
        assertEquals(View.GONE, pull.headerView.getVisibility());
    }
}
