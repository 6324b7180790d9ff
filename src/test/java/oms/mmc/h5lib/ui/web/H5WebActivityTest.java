/*
 * Checks H5WebActivity, which shows one web page with a top bar that follows the page's title. The
 * first test reaches it the way the app does: a link marked open_in_newPage=1 in a tab's WebView
 * is intercepted and turned into an intent, and that intent is used to build the screen. The
 * second test builds the screen directly and recreates it, then checks that it still holds a
 * single web fragment.
 */
package oms.mmc.h5lib.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import oms.mmc.h5lib.R;
import oms.mmc.h5lib.ui.H5MainActivity;
import oms.mmc.web.WebIntentParams;

@RunWith(RobolectricTestRunner.class)
public class H5WebActivityTest {

    @Test
    public void newPageLinkOpensH5WebActivityWhoseTitleFollowsThePage() {
        H5MainActivity main = Robolectric.buildActivity(H5MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        WebView tabView = main.tabWebFragment.webFragment.webView;
        String link = "https://h5.example/detail.html?open_in_newPage=1";
        // The link carries open_in_newPage=1, so the tab's client intercepts it (returns true) and
        // starts H5WebActivity with the whole link as its URL.
        assertTrue(shadowOf(tabView).getWebViewClient().shouldOverrideUrlLoading(tabView, link));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(H5WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(link, intent.<WebIntentParams>getParcelableExtra("com_velviria_web_intent_params").getUrl());

        H5WebActivity page = Robolectric.buildActivity(H5WebActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        WebView webView = page.webFragment.webView;
        // The test only requires the loaded URL to begin with the link, so anything added after it
        // is accepted.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(link));
        TextView title = page.findViewById(R.id.H5CommonTop_tvTitle);
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "订单详情");
        assertEquals("订单详情", title.getText().toString());
        // A title that is itself a URL is not shown; the app name appears instead.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "https://h5.example/detail.html");
        assertEquals(page.getString(R.string.app_name), title.getText().toString());
    }

    @Test
    public void recreatedPageKeepsOneWebFragmentWhoseTitleFollowsThePage() {
        WebIntentParams params = new WebIntentParams();
        params.setUrl("https://h5.example/detail.html");
        params.setTitle("详情");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5WebActivity.class)
                .putExtra("com_velviria_web_intent_params", params);
        ActivityController<H5WebActivity> controller = Robolectric.buildActivity(H5WebActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        controller.recreate();
        ShadowLooper.idleMainLooper();
        H5WebActivity page = controller.get();

        // After recreation there is exactly one fragment, the restored one tagged "WebFragment",
        // and the field points at it, so title updates still reach the top bar.
        assertEquals(1, page.getSupportFragmentManager().getFragments().size());
        assertSame(page.webFragment, page.getSupportFragmentManager().findFragmentByTag("WebFragment"));
        WebView webView = page.webFragment.webView;
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "订单详情");
        assertEquals("订单详情", ((TextView) page.findViewById(R.id.H5CommonTop_tvTitle)).getText().toString());
    }
}
