/*
 * Checks the activity that relays a tapped system notification. It reads the message JSON from the
 * body extra, starts the sdk, dispatches the action found under extra and finishes whether or not
 * there was one.
 */
package com.velviria.push.core.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stats.SdkStarter;

@RunWith(RobolectricTestRunner.class)
public class UmengNotifyFromSystemActivityTest {

    /**
     * The whole message travels as one JSON string in the body extra; action and actioncontent sit
     * nested inside its extra object.
     */
    private static UmengNotifyFromSystemActivity click(String body) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UmengNotifyFromSystemActivity.class);
        intent.putExtra("body", body);
        return Robolectric.buildActivity(UmengNotifyFromSystemActivity.class, intent).setup().get();
    }

    @Test
    public void notificationClickDispatchesTheMessageActionAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        UmengNotifyFromSystemActivity relay = click("{\"extra\":{\"action\":\"103\",\"actioncontent\":\"https://h5.example/news.html\"}}");

        // Opening the relay must have started the sdk, which is checked through SdkStarter's
        // static flag.
        assertTrue(SdkStarter.started);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://h5.example/news.html", started.getDataString());
        assertTrue(relay.isFinishing());

        // a message without "extra" dispatches nothing and still closes
        relay = click("{\"body\":{\"title\":\"t\"}}");
        // getNextStartedActivity consumes entries, so once the first dispatch has been read, null
        // here shows that the second message started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(relay.isFinishing());
    }
}
