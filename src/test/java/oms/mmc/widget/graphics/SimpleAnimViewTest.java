/*
 * Runs SimpleAnimView with its real guide thread alongside the test thread. One step in
 * drawManager.steps and one child in stepGroup record their callbacks in a shared list, and the
 * test polls that list until each expected call shows up. The checks cover start after layout,
 * show on focus, a step run by a drawn frame, touch passed on, and hide on losing focus. Finally
 * the drawManager is stopped.
 */
package oms.mmc.widget.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import guide.GuideStep;
import guide.GuideStepBase;

/**
 * The guide view starts its steps once it has a size, draws a frame on the main thread when its window gets
 * focus (the guide thread waits for it), hands touches to its steps, and hides them when focus goes.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleAnimViewTest {

    @Test
    public void framesRunStepsAfterSizeAndFocus() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleAnimView view = new SimpleAnimView(activity);
        // The guide thread and the test thread both add to and read this list, hence the
        // synchronized wrapper.
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        view.drawManager.steps.add(new GuideStep() {
            @Override
            public void execute() {
                calls.add("draw");
            }
        });
        view.drawManager.stepGroup.children.add(new GuideStepBase() {
            @Override
            public void execute() {
                calls.add("start");
            }

            @Override
            public void onShow() {
                calls.add("show");
            }

            @Override
            public void onHide() {
                calls.add("hide");
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                calls.add("touch");
                return true;
            }
        });

        // A 200x100 layout gives the manager its width, which lets the steps start.
        activity.setContentView(view, new ViewGroup.LayoutParams(200, 100));
        ShadowLooper.idleMainLooper();
        awaitCall(calls, "start");
        assertTrue(view.drawManager.started);
        assertEquals(200, view.drawManager.width);

        view.onWindowFocusChanged(true);
        awaitCall(calls, "show");
        // The guide thread asks the main thread to redraw and waits; the frame runs the steps.
        for (int i = 0; i < 250 && !calls.contains("draw"); i++) {
            ShadowLooper.idleMainLooper();
            view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(200, 100, android.graphics.Bitmap.Config.ARGB_8888)));
            Thread.sleep(20);
        }
        assertTrue(calls.contains("draw"));

        // The touch reaches the step, and its true result is returned.
        assertTrue(view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        view.onWindowFocusChanged(false);
        awaitCall(calls, "hide");
        // The child must be started before it is shown.
        assertTrue(calls.indexOf("start") < calls.indexOf("show") && calls.contains("touch"));
        // Stopping the manager keeps the guide thread from running on after the test.
        view.drawManager.stop();
    }

    private static void awaitCall(List<String> calls, String call) throws InterruptedException {
        // Polls up to 250 times at 20 ms, about 5 s, idling the main looper in each round so that
        // posted work can produce the call.
        for (int i = 0; i < 250 && !calls.contains(call); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(call + " in " + calls, calls.contains(call));
    }
}
