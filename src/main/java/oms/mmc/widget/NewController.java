/*
 * Draws a badge image over a view until a boolean flag is true in the "new_controller"
 * SharedPreferences file under the given key. The attribute constructor reads the key, the image
 * and the gravity from the OMSMMCNewWidget style attributes. draw takes a canvas and the host view
 * and places the image at an edge or in the center according to gravity.
 */
package oms.mmc.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import oms.mmc.R;

public final class NewController {
	public final Resources resources;
	/**
	 * When true, draw paints nothing; both constructors load it from the preferences, with false
	 * as the default.
	 */
	public boolean enabled = true;
	public int gravity = Gravity.BOTTOM | Gravity.RIGHT;
	public Drawable drawable;
	public String key = null;
	public final SharedPreferences prefs;

	public NewController(Context context) {
		this.prefs = context.getSharedPreferences("new_controller", Context.MODE_PRIVATE);
		key = "default_new_key";
		this.enabled = this.prefs.getBoolean(key, false);
		this.resources = context.getResources();
	}

	public NewController(Context context, AttributeSet attrs) {
		this.prefs = context.getSharedPreferences("new_controller", Context.MODE_PRIVATE);
		// This runs before the attribute key is read, so it uses the key field's initial value; it
		// is reloaded below if a usable key is given.
		this.enabled = this.prefs.getBoolean(key, false);
		this.resources = context.getResources();
		TypedArray styleable = context.obtainStyledAttributes(attrs, R.styleable.OMSMMCNewWidget);
		String key = styleable.getString(R.styleable.OMSMMCNewWidget_key);
		Drawable src = styleable.getDrawable(R.styleable.OMSMMCNewWidget_src);
		int gravity = styleable.getInt(R.styleable.OMSMMCNewWidget_gravity, this.gravity);
		Log.i("NewController", "gravity -----> " + gravity);
		// Keys that are empty or contain only whitespace are ignored, and the earlier lookup stays
		// in place.
		if (key != null && key.length() > 0 && key.trim().length() > 0) {
			this.key = key;
			this.enabled = this.prefs.getBoolean(this.key, false);
		}
		this.drawable = src;
		this.gravity = gravity;
		styleable.recycle();
	}

	public final void draw(Canvas canvas, View view) {
		if (enabled) {
			return;
		} else if (this.drawable != null) {
			int height = this.drawable.getIntrinsicHeight();
			int width = this.drawable.getIntrinsicWidth();
			int gravity = this.gravity;
			boolean left = (gravity & Gravity.LEFT) == Gravity.LEFT;
			boolean top = (gravity & Gravity.TOP) == Gravity.TOP;
			boolean center_vertical = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL;
			boolean center_horizontal = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL;
			int l, r, t, b;
			// Without LEFT or TOP the image sits at the right and bottom edges: a 100x50 view and
			// a 20x10 image give bounds 80,40,100,50.
			l = left ? 0 : view.getWidth() - width;
			r = left ? width : view.getWidth();
			t = top ? 0 : view.getHeight() - height;
			b = top ? height : view.getHeight();
			// Vertical centering sets only the vertical bounds; horizontal centering applies only
			// when vertical centering is not set.
			if (center_vertical) {
				t = view.getHeight() / 2 - height / 2;
				b = t + height;
			} else if (center_horizontal) {
				l = view.getWidth() / 2 - width / 2;
				r = l + width;
			}
			this.drawable.setBounds(l, t, r, b);
			this.drawable.draw(canvas);
		}
	}
}
