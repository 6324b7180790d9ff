/*
 * Checks the pressed-state overlays of TouchImageView, TouchImageButton and TouchButton, and the
 * pixel hit test of TrapezioidImageView. Native graphics mode makes bitmaps hold real pixels, so
 * the overlay colour can be read back. While pressed, each overlay's current drawable is a bitmap
 * whose pixel is 0x60000000. The views are built from an image, a drawable background, a colour
 * background or no attributes at all. The trapezoid view accepts a touch only where its image is
 * opaque.
 */
package oms.mmc.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TouchImageViewTest {

    private static int pressedOverlayPixel(Drawable overlay) {
        // getCurrent gives the drawable for the current state, and its top-left pixel stands for
        // the whole overlay.
        return ((BitmapDrawable) overlay.getCurrent()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void pressDarkensTheImageOrBackgroundALayoutGives() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet src = Robolectric.buildAttributeSet().addAttribute(android.R.attr.src, "@drawable/oms_mmc_network_toggle").build();
        AttributeSet background = Robolectric.buildAttributeSet().addAttribute(android.R.attr.background, "@drawable/oms_mmc_network_toggle").build();

        TouchImageView image = new TouchImageView(activity, src);
        image.setPressed(true);
        // 0x60000000 is black at alpha 0x60, that is 96 of 255 or about 38 %.
        assertEquals(0x60000000, pressedOverlayPixel(image.stateDrawable));
        // an image button's own platform background is no bitmap, so the layout gives one
        AttributeSet srcAndBackground = Robolectric.buildAttributeSet().addAttribute(android.R.attr.src, "@drawable/oms_mmc_network_toggle")
                .addAttribute(android.R.attr.background, "@drawable/oms_mmc_network_toggle").build();
        TouchImageButton imageButton = new TouchImageButton(activity, srcAndBackground);
        imageButton.setPressed(true);
        assertEquals(0x60000000, pressedOverlayPixel(imageButton.stateDrawable));
        // TouchButton builds its overlay from its background, kept in mPressedDrawable.
        TouchButton button = new TouchButton(activity, background);
        button.setPressed(true);
        assertEquals(0x60000000, pressedOverlayPixel(button.mPressedDrawable));
        button.setPressed(false);
        // Released, the overlay falls back to a transparent ColorDrawable.
        assertEquals(Color.TRANSPARENT, ((android.graphics.drawable.ColorDrawable) button.mPressedDrawable.getCurrent()).getColor());
    }

    @Test
    public void imageButtonWithThePlatformBackgroundBuilds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet src = Robolectric.buildAttributeSet().addAttribute(android.R.attr.src, "@drawable/oms_mmc_network_toggle").build();
        TouchImageButton imageButton = new TouchImageButton(activity, src);
        imageButton.setPressed(true);
        assertEquals(0x60000000, pressedOverlayPixel(imageButton.stateDrawable));
        // Building without attributes only has to finish without throwing.
        new TouchImageButton(activity);
    }

    @Test
    public void imageViewWithAColourBackgroundDarkensOnPress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A colour string gives a ColorDrawable background rather than a bitmap, and pressing must
        // still darken.
        AttributeSet colour = Robolectric.buildAttributeSet().addAttribute(android.R.attr.background, "#ffff0000").build();
        TouchImageView image = new TouchImageView(activity, colour);
        image.setPressed(true);
        assertEquals(0x60000000, pressedOverlayPixel(image.stateDrawable));
    }

    @Test
    public void buttonWithThePlatformBackgroundBuilds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only checks that construction with the platform default background succeeds.
        new TouchButton(activity);
    }

    @Test
    public void trapezoidTakesTouchesOnlyOnOpaquePixels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A new ARGB_8888 bitmap starts fully transparent; painting columns 0-49 red leaves the
        // right half see-through.
        Bitmap leftHalf = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 50; x++) {
            for (int y = 0; y < 100; y++) {
                leftHalf.setPixel(x, y, Color.RED);
            }
        }
        TrapezioidImageView view = new TrapezioidImageView(activity);
        // FIT_XY in a 100x100 view maps image pixels one to one onto view pixels.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageBitmap(leftHalf);
        // A click listener makes the view clickable, so an accepted DOWN returns true.
        view.setOnClickListener(v -> { });
        activity.setContentView(view, new ViewGroup.LayoutParams(100, 100));
        ShadowLooper.idleMainLooper();

        long t = SystemClock.uptimeMillis();
        assertTrue(view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 25, 50, 0)));
        // Cancelling ends the first gesture before the second DOWN begins.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 25, 50, 0));
        // x 75 falls on a transparent pixel, so the touch is refused.
        assertFalse(view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 75, 50, 0)));
    }
}
