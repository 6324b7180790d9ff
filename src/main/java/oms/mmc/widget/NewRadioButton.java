/*
 * A RadioButton that paints a NewController overlay after its own drawing. The setters write the
 * drawable, gravity or key into the controller and call invalidate, so the change shows on the
 * next draw. It behaves the same as NewButton.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class NewRadioButton extends RadioButton implements NewControllerInterface{
	public final NewController newController;

	public NewRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		newController = new NewController(context, attrs);
	}
	
	public NewRadioButton(Context context) {
		super(context);
		newController = new NewController(context);
	}
	
	@Override
	public final void draw(Canvas canvas) {
		super.draw(canvas);
		// Runs after super.draw, so the overlay sits above the radio button.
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
		// A resource id of -1 removes the overlay drawable.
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
		// The enabled flag comes from prefs under the given key and is false when nothing is
		// found.
		controller.enabled = controller.prefs.getBoolean(key, false);
		invalidate();
	}
}
