/*
 * Checks that LoadMoreContainerBase calls its load-more handler only when the list comes to rest
 * at its last row, and stops once a page reports that no more remain. The handler counts pages,
 * appends a row and calls loadMoreFinish with the second argument set to whether the page number
 * is still below 2. A drag at the top loads nothing. After jumping to the last row a drag loads
 * page 2, and later drags load nothing more.
 */
package oms.mmc.widget.loadmore;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreContainerBaseTest {

    /** A slow drag up that ends with the list at rest. */
    private static void dragUp(ListView list) {
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 250 and moves up 20 px every 100 ms, ten times, then lifts at
        // 2000 ms; moving this slowly gives no fling, so the list ends at rest.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 250, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 50, 250 - i * 20, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 50, 50, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void restingAtTheBottomLoadsTheNextPageUntilNoneIsLeft() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> rows = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            rows.add("第" + i + "条");
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows);
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        LoadMoreContainerBase container = new LoadMoreContainerBase(activity);
        container.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        // The container watches only the list it is handed here, beyond adding it as a child.
        container.setListView(list);
        final int[] pages = {1};
        container.setLoadMoreHandler(more -> {
            pages[0]++;
            adapter.add("第" + pages[0] + "页");
            // On page 2, 2 < 2 is false, so the container is told no pages remain.
            more.loadMoreFinish(false, pages[0] < 2);
        });
        activity.setContentView(container);
        ShadowLooper.idleMainLooper();

        dragUp(list);
        // The list starts at its top, so the first drag loads nothing.
        assertEquals(1, pages[0]);
        // Jumps to the last row, so that the next drag ends at the bottom.
        list.setSelection(adapter.getCount() - 1);
        ShadowLooper.idleMainLooper();
        dragUp(list);
        assertEquals(2, pages[0]);
        // the last page said no more
        list.setSelection(adapter.getCount() - 1);
        ShadowLooper.idleMainLooper();
        dragUp(list);
        // The count stays at 2, because the last page said no more remain.
        assertEquals(2, pages[0]);
    }
}
