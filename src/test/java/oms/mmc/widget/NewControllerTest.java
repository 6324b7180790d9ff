/*
 * Checks the "new" badge that NewController draws on NewButton, NewTextView and NewRadioButton.
 * The key, src and gravity attributes configure the controller, and drawBadge gives it a 10x8
 * badge, lays the view out at 100x40, draws it and reads back the bounds the controller set. A
 * badge appears while the new_controller preferences hold no true flag for the view's key. A
 * keyless view stops drawing once default_new_key is stored. After setNewKey, enabled reads true
 * for lunar_tab, whose flag is stored, and false for other_tab, whose flag never is.
 */
package oms.mmc.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import oms.mmc.R;

@RunWith(RobolectricTestRunner.class)
public class NewControllerTest {

    /** Lays the view out at 100x40, draws it and returns where the badge was put (empty: not drawn). */
    private static Rect drawBadge(View view, NewControllerInterface badged) {
        // The intrinsic size makes the placement predictable: the badge is 10 wide and 8 high
        // wherever gravity puts it.
        ShapeDrawable badge = new ShapeDrawable();
        badge.setIntrinsicWidth(10);
        badge.setIntrinsicHeight(8);
        badged.setNewDrawable(badge);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 40);
        view.draw(new Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888)));
        // A new ShapeDrawable has empty bounds (0,0,0,0), so empty bounds here mean the badge was
        // never placed.
        return badge.getBounds();
    }

    @Test
    public void viewsDrawTheBadgeWhileTheirKeysFlagIsUnset() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.key, "lunar_tab")
                .addAttribute(R.attr.src, "@drawable/oms_mmc_network_toggle")
                .addAttribute(R.attr.gravity, "top|left")
                .build();

        NewButton button = new NewButton(activity, attrs);
        NewController controller = button.getNewController();
        assertEquals("lunar_tab", controller.key);
        assertNotNull(controller.drawable);
        assertEquals(Gravity.TOP | Gravity.LEFT, controller.gravity);
        // Top|left puts the badge at the origin: left 0, top 0, right 10, bottom 8.
        assertEquals(new Rect(0, 0, 10, 8), drawBadge(button, button));
        // the default bottom-right corner
        NewTextView text = new NewTextView(activity);
        // Bottom-right gives left = 100 - 10 = 90 and top = 40 - 8 = 32.
        assertEquals(new Rect(90, 32, 100, 40), drawBadge(text, text));

        // once the key's flag is stored, none of them draws it
        activity.getSharedPreferences("new_controller", Context.MODE_PRIVATE).edit()
                .putBoolean("lunar_tab", true).putBoolean("default_new_key", true).commit();
        NewRadioButton radio = new NewRadioButton(activity, attrs);
        assertTrue(drawBadge(radio, radio).isEmpty());
        NewTextView plain = new NewTextView(activity);
        assertTrue(drawBadge(plain, plain).isEmpty());
        button.setNewKey("lunar_tab");
        assertTrue(controller.enabled);
        text.setNewKey("other_tab");
        assertFalse(text.getNewController().enabled);
    }
}
