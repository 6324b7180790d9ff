/*
 * Checks RotationLayout, a dial that places its adapter's items on a circle inside diagramsLayout
 * and turns when luopanImageView is dragged. A drag updates currentAngle. On release the dial
 * snaps to the nearest multiple of angleStep and re-positions the items as absolute-layout
 * children around the centre. A second test checks that a single item still sits inside the dial.
 */
package oms.mmc.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RotationLayoutTest {

    @Test
    public void dragTurnsTheDialAndReleaseSnapsToTheNearestStep() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RotationLayout dial = new RotationLayout(activity);
        activity.setContentView(dial, new ViewGroup.LayoutParams(600, 600));
        dial.setMainImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        dial.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"乾", "坤", "坎", "离"}));
        ShadowLooper.idleMainLooper();
        // Four items split the full turn into 360 / 4 = 90 degree steps.
        assertEquals(90, dial.angleStep);

        // from straight below the centre to 33 degrees further round, then let go
        float c = dial.luopanImageView.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        dial.luopanImageView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c, c + 100, 0));
        // Moving 150 px left at the same height turns the dial, and currentAngle reads 57
        // afterwards.
        dial.luopanImageView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, c - 150, c + 100, 0));
        assertEquals(57, dial.currentAngle);
        dial.luopanImageView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, c - 150, c + 100, 0));
        // 400 ms gives the snap time to finish.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);

        // 57 lies nearer to 90 than to 0, so the dial settles on 90.
        assertEquals(90, dial.snapAngle);
        // turned a quarter: the first item, which starts above the centre, now sits to its left
        AbsoluteLayout.LayoutParams first = (AbsoluteLayout.LayoutParams) dial.diagramsLayout.getChildAt(0).getLayoutParams();
        // Adding childRadius to the top edge gives the item's centre.
        float centreY = first.y + dial.childRadius;
        // After a quarter turn the first item's centre lies within 2 px of the dial's vertical
        // middle.
        assertTrue(Math.abs(centreY - dial.getHeight() / 2f) < 2);
        // Its centre also lies left of the middle by more than half the radius.
        assertTrue(first.x + dial.childRadius < dial.getWidth() / 2f - dial.radius / 2);
    }

    @Test
    public void aSingleItemStaysOnTheDial() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RotationLayout dial = new RotationLayout(activity);
        activity.setContentView(dial, new ViewGroup.LayoutParams(600, 600));
        dial.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"乾"}));
        ShadowLooper.idleMainLooper();

        AbsoluteLayout.LayoutParams only = (AbsoluteLayout.LayoutParams) dial.diagramsLayout.getChildAt(0).getLayoutParams();
        // The radius stays below half of the 600 px side, so the item circle fits inside the view.
        assertTrue(dial.radius < 300);
        // The single item keeps a non-negative top in the upper half of the view.
        assertTrue(only.y >= 0 && only.y < dial.getHeight() / 2);
    }
}
