/*
 * Resolves the launcher activity from the package manager and builds it. After one second of
 * main-looper time, the splash must have finished and started H5MainActivity. That activity is
 * then built from the started intent; every visible, non-empty TextView in its window is collected
 * and printed, and the two tab names must be among them.
 */
package app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.h5lib.ui.H5MainActivity;

/**
 * The start: boots MMCApplication, starts the manifest's launcher activity, lets its splash open the next screen and
 * prints which activity is shown and the texts on its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherOpensMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry, and its component names the
        // splash class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<Activity> splash = Robolectric.buildActivity(activityClass(launch), launch).setup();
        System.out.println("Launcher: " + splash.get().getClass().getName());

        // Idling one second of main-looper time lets the splash's delayed work run.
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(splash.get().isFinishing());
        // The application's shadow holds the intent the splash started, since the splash started
        // it through the app.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(H5MainActivity.class.getName(), next.getComponent().getClassName());

        Activity main = Robolectric.buildActivity(activityClass(next), next).setup().get();
        ShadowLooper.idleMainLooper();
        List<String> texts = new ArrayList<>();
        collectTexts(main.getWindow().getDecorView(), texts);
        System.out.println("Shown: " + main.getClass().getName());
        System.out.println("Texts: " + texts);
        assertTrue(texts.contains(app.getString(oms.mmc.h5lib.R.string.h5_tab_web_name)));
        assertTrue(texts.contains(app.getString(oms.mmc.h5lib.R.string.h5_tab_mine_name)));
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> activityClass(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Walks the views depth first. A view that is not VISIBLE is skipped together with all of its
     * children, and empty text is left out.
     */
    private static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }
}
