/*
 * A TextView with a NewController overlay drawn after the text. Each setter stores the drawable,
 * gravity or key state in the controller and requests a redraw, so draw picks up the new values.
 * It follows the same pattern as NewButton and NewRadioButton.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class NewTextView extends TextView implements NewControllerInterface{
	public final NewController newController;

	public NewTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		newController = new NewController(context, attrs);
	}
	
	public NewTextView(Context context) {
		super(context);
		newController = new NewController(context);
	}

	@Override
	public final void draw(Canvas canvas) {
		// The text is drawn first, so the controller paints over it.
		super.draw(canvas);
		newController.draw(canvas, this);
	}

	@Override
	public NewController getNewController() {
		return newController;
	}

	@Override
	public void setNewDrawable(Drawable drawable) {
		newController.drawable = drawable;
		invalidate();
	}

	@Override
	public void setNewDrawableResource(int drawableId) {
		NewController controller = newController;
		// -1 means no overlay drawable; any other value is loaded through the controller's
		// resources.
		if (drawableId == -1) {
			controller.drawable = null;
		} else {
			controller.drawable = controller.resources.getDrawable(drawableId);
		}
		invalidate();
	}
	
	@Override
	public void setNewGravity(int gravity) {
		newController.gravity = gravity;
		invalidate();
	}

	@Override
	public void setNewKey(String key) {
		NewController controller = newController;
		controller.key = key;
		// Reads the enabled flag from prefs for the key, with false as the default.
		controller.enabled = controller.prefs.getBoolean(key, false);
		invalidate();
	}

}
