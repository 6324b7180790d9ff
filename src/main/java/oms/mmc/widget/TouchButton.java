/*
 * When the background is a bitmap, builds a copy in which every non-transparent pixel is
 * bitwise-ANDed with touchColor, and draws that copy over the button only while it is pressed and
 * enabled. The constructors and setBackgroundDrawable build the overlay. drawableStateChanged
 * keeps its state in step with the button, onSizeChanged sizes it, and onDraw paints it last.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 按下时在背景图上叠加一层遮罩的按钮。
 */
public class TouchButton extends Button {

    /**
     * Press overlay drawn over the button. It is null when the background is not a bitmap.
     */
    public StateListDrawable mPressedDrawable;
    /**
     * Combined bitwise, not blended: the opaque pixel 0xFF336699 becomes 0x60000000, while a pixel
     * with alpha 0x80 gets alpha 0x80 & 0x60 = 0.
     */
    public int touchColor = 0x60000000;
    /**
     * Covers the whole view and is updated in onSizeChanged.
     */
    public final Rect mBounds = new Rect();

    public TouchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after the super constructor and the field initialisers, so touchColor has its
        // initial value here.
        setupForegroundDrawable(getBackground());
    }

    public TouchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupForegroundDrawable(getBackground());
    }

    public TouchButton(Context context) {
        super(context);
        setupForegroundDrawable(getBackground());
    }

    private void setupForegroundDrawable(Drawable background) {
        if (background instanceof BitmapDrawable) {
            Context context = getContext();
            StateListDrawable stateListDrawable = new StateListDrawable();
            ColorDrawable transparentDrawable = new ColorDrawable(Color.TRANSPARENT);
            int[] pressedStateSet = View.PRESSED_ENABLED_STATE_SET;
            // Only a BitmapDrawable background gets an overlay; other types leave it null.
            BitmapDrawable drawable = (BitmapDrawable) background;
            Bitmap bitmap = drawable.getBitmap();
            // The mutable ARGB_8888 copy allows setPixels and leaves the background's own bitmap
            // untouched.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int picY = height;
            int picX = width;
            int[] allpixels = new int[picX * picY];
            bitmap.getPixels(allpixels, 0, width, 0, 0, width, height);
            // 非透明像素与遮罩颜色按位与，得到按下时的图
            for (int i = 0; i < allpixels.length; i++) {
                int alpha = allpixels[i];
                // Fully transparent pixels stay 0.
                if (alpha != Color.TRANSPARENT)
                    allpixels[i] = touchColor & alpha;
            }
            bitmap.setPixels(allpixels, 0, width, 0, 0, width, height);
            // StateListDrawable picks the first matching set, so pressed-and-enabled must come
            // before enabled; the empty set catches every other state.
            stateListDrawable.addState(pressedStateSet, new BitmapDrawable(getResources(), bitmap));
            stateListDrawable.addState(View.ENABLED_STATE_SET, transparentDrawable);
            stateListDrawable.addState(View.EMPTY_STATE_SET, transparentDrawable);
            mPressedDrawable = stateListDrawable;
            // The callback lets the overlay invalidate this button when it changes.
            mPressedDrawable.setCallback(this);
        } else {
            mPressedDrawable = null;
        }
    }

    @Override
    public final void drawableStateChanged() {
        // Pushes the button's pressed and enabled state into the overlay, then redraws so it
        // appears or disappears.
        super.drawableStateChanged();
        if (mPressedDrawable != null) {
            if (mPressedDrawable.isStateful()) {
                mPressedDrawable.setState(getDrawableState());
            }

            invalidate();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Drawn after super.onDraw, so the overlay covers both the background and the text.
        super.onDraw(canvas);
        if (mPressedDrawable != null) {
            mPressedDrawable.setBounds(mBounds);
            mPressedDrawable.draw(canvas);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mBounds.set(0, 0, w, h);
    }

    @Override
    @Deprecated
    public void setBackgroundDrawable(Drawable d) {
        // Each new background rebuilds the overlay, or clears it if the background is not a
        // bitmap.
        super.setBackgroundDrawable(d);
        setupForegroundDrawable(d);
    }

    /**
     * Only overlays built after this call use the new colour.
     */
    public void setTouchColor(int touchColor) {
        this.touchColor = touchColor;
    }

}
