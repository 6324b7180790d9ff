/*
 * Robolectric tests of ActionDispatcher, which maps an action code and its content string to a
 * screen, a view intent, a broadcast or nothing. Each test dispatches on the test application and
 * reads back the result from the shadow application's started-activity queue or its broadcasts.
 * Code 1000 carries a nested action, and 106 launches an installed app or else downloads its
 * package from a local server and offers an install intent.
 */
package app.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.sun.net.httpserver.HttpExchange;
import com.velviria.core.action.ui.TipDialogActivity;

import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import oms.mmc.h5lib.ui.SplashActivity;
import oms.mmc.h5lib.ui.mine.PrivacyActivity;
import stubserver.ApiServer;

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
        // The URL travels inside a parcelable WebIntentParams under this key, not as the intent's
        // data.
        WebIntentParams params = started.getParcelableExtra("com_velviria_web_intent_params");
        assertEquals("https://h5.example/news.html", params.getUrl());

        // A non-numeric code and an unlisted numeric code must both be ignored; one null check
        // after both covers them, since neither may start anything.
        dispatcher.dispatch(app, "not-a-code", "https://h5.example/news.html");
        dispatcher.dispatch(app, "999", "https://h5.example/news.html");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Names the next started activity by its class when the intent is explicit, otherwise as
     * action plus data, which is how the view intents below are compared; it throws if nothing was
     * started.
     */
    private static String next(ShadowApplication app) {
        Intent intent = app.getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getDataString();
    }

    @Test
    public void eachCodeRunsItsDefaultAction() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = shadowOf(app);
        ActionDispatcher dispatcher = new ActionDispatcher();

        dispatcher.dispatch(app, "101", "");
        assertEquals(SplashActivity.class.getName(), next(shadow));
        dispatcher.dispatch(app, "103", "https://h5.example/a.html");
        assertEquals(Intent.ACTION_VIEW + " https://h5.example/a.html", next(shadow));
        dispatcher.dispatch(app, "104", "https://h5.example/baoku.html");
        assertEquals(WebBrowserActivity.class.getName(), next(shadow));
        // 105 treats its content as a package name and builds a store details link from it.
        dispatcher.dispatch(app, "105", "com.example.fortune");
        assertEquals(Intent.ACTION_VIEW + " market://details?id=com.example.fortune", next(shadow));
        // 107 and 108 pass the content through unchanged: as the dialog activity's "data" extra
        // and as the "actioncontent" extra of a broadcast whose action is prefixed with the
        // package name.
        dispatcher.dispatch(app, "107", "{\"title\":\"t\"}");
        Intent tip = shadow.getNextStartedActivity();
        assertEquals(TipDialogActivity.class.getName(), tip.getComponent().getClassName());
        assertEquals("{\"title\":\"t\"}", tip.getStringExtra("data"));
        dispatcher.dispatch(app, "108", "{\"k\":1}");
        Intent event = shadow.getBroadcastIntents().get(shadow.getBroadcastIntents().size() - 1);
        assertEquals(app.getPackageName() + ".push.CUSTOMER_EVENT", event.getAction());
        assertEquals("{\"k\":1}", event.getStringExtra("actioncontent"));
        dispatcher.dispatch(app, "109", "https://h5.example/a.html");
        assertNull(shadow.getNextStartedActivity());
        // 110 and 112 take a class name and start that activity directly.
        dispatcher.dispatch(app, "110", PrivacyActivity.class.getName());
        assertEquals(PrivacyActivity.class.getName(), next(shadow));
        dispatcher.dispatch(app, "111", "https://h5.example/lock.html");
        assertEquals(Intent.ACTION_VIEW + " https://h5.example/lock.html", next(shadow));
        dispatcher.dispatch(app, "112", PrivacyActivity.class.getName());
        assertEquals(PrivacyActivity.class.getName(), next(shadow));
        // 1000 carries a further action; content that is none opens the app
        dispatcher.dispatch(app, "1000", "{\"action\":\"103\",\"actioncontent\":\"https://h5.example/r.html\"}");
        // The nested code 103 runs with its nested content and yields the same view intent a
        // direct 103 would.
        assertEquals(Intent.ACTION_VIEW + " https://h5.example/r.html", next(shadow));
        dispatcher.dispatch(app, "1000", "unlock");
        assertEquals(SplashActivity.class.getName(), next(shadow));
    }

    @Test
    public void appActionLaunchesAnInstalledAppElseDownloadsAndOffersInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = shadowOf(app);
        ActionDispatcher dispatcher = new ActionDispatcher();
        dispatcher.setEnabled(true);

        // The test app's own package is installed, and any version meets minVersionCode 0, so 106
        // launches it, and its launch target is the splash screen.
        dispatcher.dispatch(app, "106", "{\"packageName\":\"" + app.getPackageName() + "\",\"minVersionCode\":0}");
        assertEquals(SplashActivity.class.getName(), next(shadow));
        dispatcher.dispatch(app, "106", "not json");
        assertNull(shadow.getNextStartedActivity());

        ApiServer.start();
        // Any path under /apk/ answers with a 4096-byte body, enough for the download to finish.
        ApiServer.register("/apk/", (HttpExchange exchange) -> {
            byte[] apk = new byte[4096];
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        // This package is not installed, so 106 falls back to downloading from its url.
        dispatcher.dispatch(app, "106", "{\"packageName\":\"com.example.absent\",\"url\":\"http://"
                + ApiServer.hostAndPort() + "/apk/absent.apk\"}");
        Intent install = null;
        // The download finishes asynchronously, so the test polls up to 100 times, 50 ms apart,
        // idling the main looper 10 ms on each pass until an install intent is started.
        for (int i = 0; i < 100 && install == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            install = shadow.getNextStartedActivity();
        }
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file is named after the package, so the install data URI ends with that name.
        assertTrue(install.getDataString().endsWith("com.example.absent.apk"));
    }

    @Test
    public void appActionForAnInstalledAppWithoutLauncherStartsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo service = new PackageInfo();
        service.packageName = "com.example.service";
        service.versionCode = 5;
        shadowOf(app.getPackageManager()).installPackage(service);
        ActionDispatcher dispatcher = new ActionDispatcher();
        dispatcher.setEnabled(true);

        // Version 5 meets minVersionCode 1, yet the package has no launcher activity, so nothing
        // is started.
        dispatcher.dispatch(app, "106", "{\"packageName\":\"com.example.service\",\"minVersionCode\":1}");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
