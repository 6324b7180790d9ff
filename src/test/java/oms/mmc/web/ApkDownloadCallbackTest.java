/*
 * Runs the page bridge's app download inside a Robolectric WebBrowserActivity against a local HTTP
 * server that sends the file in two halves. The server handler stops after the first half and
 * waits on a latch. That lets the test check the start toast and the progress notification while
 * the download is still open. The test then releases the latch and waits for the install intent.
 * Finally it compares the saved file byte for byte with what was served and checks that the
 * progress notification has been removed.
 */
package oms.mmc.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.talvavan.pay.PayTestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import oms.mmc.app.WebBrowserActivity;
import oms.mmc.util.NotificationUtil;
import stubserver.ApiServer;

/** A page asks for an app download: the file comes from the local server, with a progress notification, then the install screen. */
@RunWith(RobolectricTestRunner.class)
public class ApkDownloadCallbackTest {

    /** FileProvider keeps each authority's roots in a static cache; each test has its own cache directory. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // The field is private to FileProvider, so getDeclaredField throws NoSuchFieldException if
        // the library has no field of that name, and every test in the class then fails in setup.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void downloadShowsProgressAndStartsInstall() throws Exception {
        // 65536 bytes split into two exact halves of 32768, which add up to the length declared in
        // the response headers.
        byte[] apk = new byte[64 * 1024];
        Arrays.fill(apk, (byte) 7);
        // The handler waits on this latch between the halves, and the test counts it down only
        // after its in-progress checks, so the download cannot finish before they run.
        CountDownLatch half = new CountDownLatch(1);
        ApiServer.start();
        ApiServer.register("/download/", exchange -> {
            // The full length is declared up front, so the client sees a fixed Content-Length even
            // though the body arrives in two parts.
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk, 0, apk.length / 2);
                out.flush();
                // The return value of await is ignored: after 10 seconds the handler sends the
                // second half anyway, and the test then fails on its assertions instead of leaving
                // the server thread blocked.
                half.await(10, TimeUnit.SECONDS);
                out.write(apk, apk.length / 2, apk.length / 2);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        // Clears the static manager held by NotificationUtil so that nothing kept from an earlier
        // test in the same JVM is used here.
        NotificationUtil.notificationManager = null;
        WebBrowserActivity activity = JsCallJavaBridgeTest.open(JsCallJavaBridgeTest.hostParams(false, false, "10", 3));
        // The object the page sees as lingjiWebApp, taken from the shadow WebView so its methods
        // can be called the way page JavaScript would call them.
        MMCJsCallJava js = (MMCJsCallJava) shadowOf(activity.browserFragment.webView).getJavascriptInterface("lingjiWebApp");
        ShadowNotificationManager notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));

        // The last path segment, app.apk, is the file name looked up on disk further down.
        js.MMCDownLoadApp("http://" + ApiServer.hostAndPort() + "/download/app.apk");
        PayTestServer.waitFor(() -> notifications.getNotification(10086) != null);
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        Notification progress = notifications.getNotification(10086);
        assertEquals("lingji", progress.getChannelId());
        // The channel must be registered with the manager as well as named on the notification,
        // because from API 26 a notification on an unknown channel is not shown.
        assertEquals("lingji", ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("lingji").getId());
        half.countDown();

        // peek leaves the intent in the queue, so getNextStartedActivity on the next line can
        // still take it.
        PayTestServer.waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer opens the file through a content URI, which needs this read grant.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The file is expected next to the external cache directory, in its parent, under the
        // URL's file name.
        File file = new File(activity.getExternalCacheDir().getParent(), "app.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertEquals(null, notifications.getNotification(10086));
    }
}
