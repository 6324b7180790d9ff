/*
 * A Button that draws an extra drawable over its normal content through a NewController. The
 * controller holds the drawable, its gravity, a key and an enabled flag. Each setter only updates
 * the controller's fields and calls invalidate, so on the next pass draw paints the button and
 * then the controller's overlay.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

public class NewButton extends Button implements NewControllerInterface{
	public final NewController newController;

	public NewButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		newController = new NewController(context, attrs);
	}
	
	public NewButton(Context context) {
		super(context);
		newController = new NewController(context);
	}
	
	@Override
	public final void draw(Canvas canvas) {
		// The button draws first, so the controller's output lands on top.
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
		// -1 clears the drawable instead of looking up a resource.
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
		// Reads the flag stored under key from prefs, with false as the default.
		controller.enabled = controller.prefs.getBoolean(key, false);
		invalidate();
	}
}
