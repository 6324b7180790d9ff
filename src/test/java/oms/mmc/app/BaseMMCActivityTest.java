/*
 * Builds one screen on each of four base classes and checks that each lays out its top bar,
 * content, bottom bar and ad area, and that each records page and event counts in
 * MobclickAgent.records. PlainScreen and PartScreen ask for the bottom bar and ads while they are
 * created. BarScreen is asked from outside after setup. FragmentScreen hosts PartScreen. The
 * single test clears the records, then sets up each screen in turn, checks its layout, fires one
 * event and pauses the screen so that its page end is counted.
 */
package oms.mmc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.ui.BaseLayoutUi;
import oms.mmc.app.fragment.BaseMMCFragment;
import oms.mmc.app.fragment.BaseMMCFragmentActivity;

/** Screens built on the four base classes: top bar, content, bottom bar and ad area when asked, page and event counts. */
@RunWith(RobolectricTestRunner.class)
public class BaseMMCActivityTest {

    public static class PlainScreen extends BaseMMCActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The bottom bar and ad requests come before setContentView, and the test expects both
            // to be visible afterwards.
            requestBottomView(true);
            requestAds(true);
            setContentView(content(this, "普通页面"));
        }
    }

    /**
     * Has no onCreate of its own, so the test makes the requests and sets the content after setup
     * has finished.
     */
    public static class BarScreen extends BaseMMCActionBarActivity {
    }

    public static class FragmentScreen extends BaseMMCFragmentActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(android.R.id.custom);
            setContentView(frame);
            // commitNow attaches PartScreen synchronously, so the fragment can be found by the
            // container id once setup returns.
            getSupportFragmentManager().beginTransaction().add(android.R.id.custom, new PartScreen()).commitNow();
        }
    }

    public static class PartScreen extends BaseMMCFragment {
        @Override
        public View createContentView(LayoutInflater inflater, ViewGroup container) {
            // The requests are made inside createContentView, before the content view is returned.
            requestBottomView(true);
            requestAds(true);
            return content(inflater.getContext(), "碎片页面");
        }
    }

    /**
     * Returns a bare TextView so that assertLaidOut can read the same text back from the first
     * child of the container.
     */
    static TextView content(android.content.Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        return view;
    }

    /**
     * Takes BaseLayoutUi so that the activity's mmcDelegate and the fragment's mmcHelper are
     * checked the same way.
     */
    private static void assertLaidOut(BaseLayoutUi ui, String text) {
        assertEquals(View.VISIBLE, ui.topBarView.getVisibility());
        assertEquals(text, ((TextView) ui.containerLayout.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, ui.bottomBarView.getVisibility());
        assertEquals(View.VISIBLE, ui.adView.getVisibility());
    }

    /**
     * Setup already resumed the screen, so the page start is recorded; pausing it must add the
     * matching "pageEnd <name>" entry.
     */
    private static void assertCounted(ActivityController<? extends Activity> controller, String page) {
        assertTrue(MobclickAgent.records.contains("pageStart " + page));
        controller.pause();
        assertTrue(MobclickAgent.records.contains("pageEnd " + page));
    }

    @Test
    public void eachBaseScreenLaysOutBarsAndCountsPagesAndEvents() {
        // Records persist between runs, so they are cleared to stop older entries from satisfying
        // contains.
        MobclickAgent.records.clear();
        ActivityController<PlainScreen> plain = Robolectric.buildActivity(PlainScreen.class).setup();
        assertLaidOut(plain.get().mmcDelegate, "普通页面");
        assertSame(plain.get().mmcDelegate.topBarView, plain.get().getTopBarView());
        plain.get().onEvent("share", "wechat");
        assertTrue(MobclickAgent.records.contains("event share wechat"));
        // An activity's page is counted under getLocalClassName.
        assertCounted(plain, plain.get().getLocalClassName());

        ActivityController<BarScreen> bar = Robolectric.buildActivity(BarScreen.class).setup();
        bar.get().requestBottomView(true);
        bar.get().requestAds(true);
        bar.get().setContentView(content(bar.get(), "操作栏页面"));
        assertLaidOut(bar.get().mmcDelegate, "操作栏页面");
        // The class overload records the simple class name, giving "event BarScreen".
        bar.get().onEvent(BarScreen.class);
        assertTrue(MobclickAgent.records.contains("event BarScreen"));
        assertCounted(bar, bar.get().getLocalClassName());

        ActivityController<FragmentScreen> host = Robolectric.buildActivity(FragmentScreen.class).setup();
        // Runs any work still posted to the main looper before the fragment is looked up.
        ShadowLooper.idleMainLooper();
        PartScreen part = (PartScreen) host.get().getSupportFragmentManager().findFragmentById(android.R.id.custom);
        assertEquals(View.VISIBLE, host.get().getTopBarView().getVisibility());
        // The helper's rootView is the very view that the fragment returned.
        assertSame(part.mmcHelper.rootView, part.getView());
        assertLaidOut(part.mmcHelper, "碎片页面");
        part.onEvent("pay");
        assertTrue(MobclickAgent.records.contains("event pay"));
        // A fragment is counted under getPageName, and pausing the host activity ends the
        // fragment's page too.
        assertCounted(host, part.getPageName());
    }
}
