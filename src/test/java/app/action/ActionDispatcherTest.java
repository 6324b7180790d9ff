package app.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import oms.mmc.app.WebBrowserActivity;
import oms.mmc.web.WebIntentParams;

@RunWith(RobolectricTestRunner.class)
public class ActionDispatcherTest {

    @Test
    public void innerUrlOpensBrowserScreenAndOtherCodesDoNot() {
        Application app = RuntimeEnvironment.getApplication();
        ActionDispatcher dispatcher = new ActionDispatcher();

        dispatcher.dispatch(app, "102", "https://h5.example/news.html");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), started.getComponent().getClassName());
        WebIntentParams params = started.getParcelableExtra("com_velviria_web_intent_params");
        assertEquals("https://h5.example/news.html", params.getUrl());

        dispatcher.dispatch(app, "not-a-code", "https://h5.example/news.html");
        dispatcher.dispatch(app, "999", "https://h5.example/news.html");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
