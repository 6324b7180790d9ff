/*
 * Checks in Robolectric that ListViewForScrollerView, placed inside a ScrollView, lays out every
 * row of its thirty-row adapter. A plain ListView in a ScrollView of the same 200x300 size is the
 * reference for the height of one row. Both sit side by side in a LinearLayout that becomes the
 * activity's content, and idling the main looper runs the layout pass before the assertions read
 * child counts and heights.
 */
package oms.mmc.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ListViewForScrollerViewTest {

    @Test
    public void insideAScrollViewTheListMeasuresEveryRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] rows = new String[30];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = "第" + (i + 1) + "条";
        }
        ScrollView scroll = new ScrollView(activity);
        ListViewForScrollerView list = new ListViewForScrollerView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        scroll.addView(list);
        // a plain list in the same place measures a single row
        ScrollView plainScroll = new ScrollView(activity);
        ListView plain = new ListView(activity);
        plain.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        plainScroll.addView(plain);
        android.widget.LinearLayout root = new android.widget.LinearLayout(activity);
        root.addView(scroll, new android.widget.LinearLayout.LayoutParams(200, 300));
        root.addView(plainScroll, new android.widget.LinearLayout.LayoutParams(200, 300));
        activity.setContentView(root);
        // Runs the pending layout traversal so that measured heights and child views exist before
        // the asserts.
        ShadowLooper.idleMainLooper();

        // A ListView only creates child views for rows that fit its measured height, so thirty
        // children means the list was measured tall enough for all rows.
        assertEquals(rows.length, list.getChildCount());
        // The plain list's height stands for one row, so if it were 48 px the custom list must be
        // at least 30 * 48 = 1440 px tall.
        assertTrue(list.getMeasuredHeight() >= rows.length * plain.getMeasuredHeight());
    }
}
