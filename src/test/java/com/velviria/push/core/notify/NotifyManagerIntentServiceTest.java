/*
 * Starts NotifyManagerIntentService with action and actioncontent extras and checks that it opens
 * the linked page and then stops itself.
 */
package com.velviria.push.core.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import oms.mmc.app.WebBrowserActivity;

@RunWith(RobolectricTestRunner.class)
public class NotifyManagerIntentServiceTest {

    @Test
    public void intentDispatchesItsActionAndStops() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, NotifyManagerIntentService.class)
                .putExtra("action", "102").putExtra("actioncontent", "https://h5.example/notice.html");
        // Robolectric's service controller drives create and then startCommand with flags 0 and
        // start id 1; the assertions follow with no waiting.
        NotifyManagerIntentService service = Robolectric.buildService(NotifyManagerIntentService.class, intent)
                .create().startCommand(0, 1).get();

        // Action 102 targets WebBrowserActivity, the same target the tip dialog's button reaches.
        assertEquals(WebBrowserActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
