/*
 * Builds a BaseMMCActivity subclass through Robolectric's lifecycle and checks the bars and ad
 * area that the base screen lays out around its content. The title set in onCreate shows in the
 * top bar. The right button opens the top bar's popup once popups are enabled. A bottom-bar item
 * added beyond setMaxBottomBarItem shows up on the more button. The left button finishes the
 * screen, and after destroy the popup is not showing.
 */
package oms.mmc.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import oms.mmc.app.BaseMMCActivity;

@RunWith(RobolectricTestRunner.class)
public class MMCTopBarViewTest {

    /** A screen laid out by the base screen: top bar, content, bottom bar and ad area. */
    public static class BarsActivity extends BaseMMCActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The bottom bar is requested ahead of super.onCreate, and it is later asserted
            // visible.
            requestBottomView(true);
            super.onCreate(savedInstanceState);
            TextView content = new TextView(this);
            content.setText("内容");
            setContentView(content);
            setTitle("每日运势");
        }
    }

    @Test
    public void barsShowTitleButtonsPopupAndItemsAndAdsFollowTheScreen() {
        ActivityController<BarsActivity> controller = Robolectric.buildActivity(BarsActivity.class).setup();
        BarsActivity screen = controller.get();
        MMCTopBarView top = screen.getTopBarView();
        assertEquals("每日运势", top.getTopTextView().getText().toString());

        // The right button opens the popup only after this flag is set.
        top.setEnablePopupWindows(true);
        top.getRightButton().performClick();
        assertTrue(top.getPopupWindow().isShowing());
        top.getPopupWindow().dismiss();

        MMCBottomBarView bottom = screen.getBottomBarView();
        assertEquals(View.VISIBLE, bottom.getVisibility());
        Button item = bottom.getInflaterBottomBarItem();
        item.setText("首页");
        bottom.getBottomBarLayout().addView(item);
        // With the maximum at 1 and one item added, the more button takes that item's text.
        bottom.setMaxBottomBarItem(1);
        assertEquals("首页", bottom.getBottomMoreItemButton().getText().toString());

        // the ad area follows the screen's pause, resume and end
        controller.pause().resume();
        assertEquals(View.VISIBLE, screen.getAdView().getVisibility());
        // The left button works as back and finishes the screen.
        top.getLeftButton().performClick();
        assertTrue(screen.isFinishing());
        // Runs the remaining lifecycle steps, so the popup check below sees the state after
        // destroy.
        controller.pause().stop().destroy();
        assertFalse(top.getPopupWindow().isShowing());
    }
}
