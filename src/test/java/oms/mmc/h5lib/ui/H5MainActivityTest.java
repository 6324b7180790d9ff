/*
 * Checks the H5 main screen: it opens its first tab on the index page, it switches between two tab
 * fragments on tap and it needs two back presses to exit. A recreated screen must come back with
 * one fragment per tab, and the first tab must still show its web page title.
 */
package oms.mmc.h5lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import oms.mmc.h5lib.H5LibManager;
import oms.mmc.h5lib.R;

@RunWith(RobolectricTestRunner.class)
public class H5MainActivityTest {

    @Test
    public void tabsSwitchAndSecondBackExits() {
        H5MainActivity activity = Robolectric.buildActivity(H5MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The first tab's web fragment gets its URL through the "com_velviria_web_intent_params"
        // argument.
        assertEquals("https://h5.example/index.html", activity.tabWebFragment.webFragment.getArguments()
                .<oms.mmc.web.WebIntentParams>getParcelable("com_velviria_web_intent_params").getUrl());

        // Tapping the mine tab makes tab 1 current, hides the first tab's fragment, shows the
        // second and colours the tab name with the selected colour from the H5 config.
        activity.findViewById(R.id.Main_llTabMine).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.getCurrentTab());
        assertTrue(activity.tabWebFragment.isHidden());
        assertFalse(activity.secondTabWebFragment.isHidden());
        int selected = H5LibManager.getInstance().getH5Config().getTabNameColorSelected();
        assertEquals(selected, ((TextView) activity.findViewById(R.id.Main_tvMineName)).getCurrentTextColor());

        // The first back press only shows the exit hint toast. The second back press finishes the
        // activity.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.main_click_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreatedMainScreenKeepsOnePagePerTabWithItsTitle() {
        ActivityController<H5MainActivity> controller = Robolectric.buildActivity(H5MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        controller.recreate();
        ShadowLooper.idleMainLooper();
        H5MainActivity activity = controller.get();

        // After recreation the manager holds exactly two fragments, so the tabs are restored and
        // not added a second time, and the first tab is shown again.
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
        assertFalse(activity.tabWebFragment.isHidden());
        assertTrue(activity.secondTabWebFragment.isHidden());
        assertEquals(1, activity.tabWebFragment.getChildFragmentManager().getFragments().size());
        // The tab's child manager holds one fragment, and the field points at the restored one
        // tagged "WebFragment".
        assertSame(activity.tabWebFragment.webFragment,
                activity.tabWebFragment.getChildFragmentManager().findFragmentByTag("WebFragment"));
        WebView webView = activity.tabWebFragment.webFragment.webView;
        // A title reported by the page's chrome client appears in the tab's top bar.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "首页");
        TextView title = activity.tabWebFragment.getView().findViewById(R.id.H5CommonTop_tvTitle);
        assertEquals("首页", title.getText().toString());
    }
}
