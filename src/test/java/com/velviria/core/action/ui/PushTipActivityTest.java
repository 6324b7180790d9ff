/*
 * Checks that PushTipActivity, launched with a JSON payload in the actionContent extra, places its
 * panel by the payload's type and dispatches the payload's action only when the panel itself is
 * tapped. Robolectric builds and sets up each activity synchronously, and started activities are
 * read back from the application shadow.
 */
package com.velviria.core.action.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velviria.core.action.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTipActivityTest {

    /**
     * Only type varies between calls; action 103 with a link in actioncontent is what a panel tap
     * later turns into an ACTION_VIEW intent.
     */
    private static PushTipActivity show(int type) {
        String json = "{\"title\":\"新消息\",\"content\":\"今日运势已更新\",\"linkContent\":\"点击查看\",\"type\":" + type
                + ",\"action\":\"103\",\"actioncontent\":\"https://h5.example/fortune.html\"}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushTipActivity.class).putExtra("actionContent", json);
        return Robolectric.buildActivity(PushTipActivity.class, intent).setup().get();
    }

    /**
     * Reads gravity from the panel's FrameLayout params, so it relies on contentPanel sitting
     * directly inside a FrameLayout.
     */
    private static int gravity(PushTipActivity tip) {
        return ((FrameLayout.LayoutParams) tip.contentPanel.getLayoutParams()).gravity;
    }

    @Test
    public void tipShowsAtItsPlaceAndATapOnThePanelDispatches() {
        Application app = RuntimeEnvironment.getApplication();
        // Types map to placement: 0 centre, 1 top, 2 bottom.
        assertEquals(Gravity.CENTER, gravity(show(0)));
        assertEquals(Gravity.TOP, gravity(show(1)));
        PushTipActivity tip = show(2);
        assertEquals(Gravity.BOTTOM, gravity(tip));
        assertEquals("新消息", ((TextView) tip.findViewById(R.id.title)).getText().toString());
        assertEquals("今日运势已更新", ((TextView) tip.findViewById(R.id.content)).getText().toString());

        tip.contentPanel.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://h5.example/fortune.html", started.getDataString());
        assertTrue(tip.isFinishing());
    }

    @Test
    public void tapOutsideClosesWithoutDispatching() {
        PushTipActivity tip = show(0);
        assertFalse(tip.isFinishing());
        // root_content is the area around the panel; tapping it finishes the activity and, unlike
        // the panel, starts nothing.
        tip.findViewById(R.id.root_content).performClick();
        assertTrue(tip.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
