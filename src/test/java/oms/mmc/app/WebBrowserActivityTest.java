/*
 * Drives WebBrowserActivity through Robolectric: how it is started, the URL and user agent it
 * loads, how its WebViewClient reacts to errors, SSL problems and special links, and what the back
 * button does with history. The open helper starts the screen the way callers do, through
 * WebBrowserActivity.start. It then takes the started intent, sets a channel on its
 * WebIntentParams and builds the activity from that intent. Each test then works on the fragment's
 * WebView and its shadow.
 */
package oms.mmc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import oms.mmc.util.PackageUtil;
import oms.mmc.web.WebIntentParams;

@RunWith(RobolectricTestRunner.class)
public class WebBrowserActivityTest {

    /**
     * The activity is built from the intent that start produced, so the test sees the extras
     * exactly as start packed them, apart from the channel.
     */
    private static WebBrowserActivity open(String url, String channel) {
        Application app = RuntimeEnvironment.getApplication();
        WebBrowserActivity.start(app, url, "测试页");
        Intent intent = shadowOf(app).getNextStartedActivity();
        WebIntentParams params = intent.getParcelableExtra(WebIntentParams.COM_MMC_WEB_INTENT_PARAMS);
        params.setChannel(channel);
        // The edited params are put back into the intent under the same key before the activity is
        // built from it.
        intent.putExtra(WebIntentParams.COM_MMC_WEB_INTENT_PARAMS, params);
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
        // Runs posted work so that the fragment's first page load has happened before the WebView
        // is checked.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void startShowsPageTitleUserAgentAndReloadOnErrorAndBackWalksHistory() {
        // With channel "gw", the loaded URL becomes the page URL followed by "?channel=gw".
        WebBrowserActivity activity = open("https://h5.example/page", "gw");
        WebView webView = activity.browserFragment.webView;
        assertEquals("https://h5.example/page?channel=gw", shadowOf(webView).getLastLoadedUrl());
        // The user agent ends with " cn/", the app's version name and the fixed
        // "{lang/1}{zxcs_method/100}" tail.
        assertTrue(webView.getSettings().getUserAgentString()
                .endsWith(" cn/" + PackageUtil.getVersionName(activity) + " {lang/1}{zxcs_method/100}"));
        assertEquals("测试页", activity.getTopBarView().getTopTextView().getText().toString());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A load error hides the WebView and shows the reload layout.
        client.onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", "https://h5.example/page");
        assertEquals(View.VISIBLE, activity.browserFragment.reloadLayout.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
        // Starting a new load hides the reload layout again.
        client.onPageStarted(webView, "https://h5.example/page", null);
        assertEquals(View.GONE, activity.browserFragment.reloadLayout.getVisibility());
        // Once the page has finished, the client loads "javascript:MMCReady()" into the page.
        client.onPageFinished(webView, "https://h5.example/page");
        assertEquals("javascript:MMCReady()", shadowOf(webView).getLastLoadedUrl());

        // With two history entries there is one step back. The first back press goes back in the
        // WebView, and the second, with nothing left behind, finishes the activity.
        shadowOf(webView).pushEntryToHistory("https://h5.example/page");
        shadowOf(webView).pushEntryToHistory("https://h5.example/two");
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sslDialogContinueProceedsAndCancelCancels() {
        // A null channel is allowed here, because these tests do not look at the URL.
        WebBrowserActivity activity = open("https://h5.example/page", null);
        WebView webView = activity.browserFragment.webView;
        WebViewClient client = shadowOf(webView).getWebViewClient();
        RecordingHandler handler = new RecordingHandler();
        // The error is not answered at once: a dialog is shown and the handler stays at "" until a
        // button is pressed.
        client.onReceivedSslError(webView, handler, null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("", handler.answer);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the button click so that the handler's answer is recorded before
        // the check.
        ShadowLooper.idleMainLooper();
        assertEquals("proceed", handler.answer);

        // A second error gets a dialog of its own: its answer leaves the first one's as it was.
        RecordingHandler second = new RecordingHandler();
        client.onReceivedSslError(webView, second, null);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("cancel", second.answer);
        assertEquals("proceed", handler.answer);
    }

    @Test
    public void urlRulesHandLinksToTheSystem() {
        WebBrowserActivity activity = open("https://h5.example/page", null);
        WebView webView = activity.browserFragment.webView;
        WebViewClient client = shadowOf(webView).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(webView, "http://weixin.qq.com/r/abc"));
        Intent weixin = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", weixin.getPackage());

        assertTrue(client.shouldOverrideUrlLoading(webView, "https://play.google.com/store/apps/details?id=com.example.game"));
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.vending", market.getPackage());
        assertEquals("market://details?id=com.example.game", market.getDataString());

        assertTrue(client.shouldOverrideUrlLoading(webView, "wtai://wp/mc;10086"));
        assertEquals("tel:10086", shadowOf(activity).getNextStartedActivity().getDataString());

        assertTrue(client.shouldOverrideUrlLoading(webView, "https://h5.example/app.apk"));
        Intent apk = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, apk.getAction());
        assertEquals("https://h5.example/app.apk", apk.getDataString());

        // An ordinary page link returns false, so the WebView loads it itself and no intent is
        // started.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://h5.example/next"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyUrlFinishesWithoutCrash() {
        Application app = RuntimeEnvironment.getApplication();
        // start with an empty URL launches nothing at all.
        WebBrowserActivity.start(app, "", "空");
        assertNull(shadowOf(app).getNextStartedActivity());

        WebIntentParams params = new WebIntentParams();
        params.setUrl("");
        Intent intent = new Intent(app, WebBrowserActivity.class).putExtra(WebIntentParams.COM_MMC_WEB_INTENT_PARAMS, params);
        // A screen built directly with an empty URL finishes during setup and never creates its
        // browser fragment.
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        assertNull(activity.browserFragment);
    }

    /**
     * Stores which of proceed or cancel was called last; "" means that neither has been called.
     */
    static final class RecordingHandler extends SslErrorHandler {
        String answer = "";

        @Override
        public void proceed() {
            answer = "proceed";
        }

        @Override
        public void cancel() {
            answer = "cancel";
        }
    }
}
