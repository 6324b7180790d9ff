/*
 * Shared contract for widgets that draw a NewController overlay and let callers set its drawable,
 * key and gravity.
 */
package oms.mmc.widget;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public interface NewControllerInterface {
	
	NewController getNewController();
	
	void draw(Canvas canvas);
	
	void setNewDrawableResource(int drawableId);
	
	void setNewDrawable(Drawable drawable);
	
	void setNewKey(String key);
	
	void setNewGravity(int gravity);
}
