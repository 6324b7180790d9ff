/*
 * Builds a pressed-state overlay from the image, or from the background when there is no image,
 * and accepts any drawable type. A non-bitmap source is first drawn into a bitmap by
 * renderToBitmap. Each non-transparent pixel of a copy is bitwise-ANDed with touchColor, and
 * onDraw paints the result over the view only while it is pressed and enabled. The image and
 * background setters rebuild it, and drawableStateChanged and onSizeChanged keep it in step with
 * the view.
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
import android.widget.ImageView;

/**
 * 按下时在图片上叠加一层遮罩的ImageView。
 */
public class TouchImageView extends ImageView {

    /**
     * Null only when neither an image nor a background is set.
     */
    public StateListDrawable stateDrawable;
    /**
     * ANDed bitwise with each pixel, so the opaque pixel 0xFF336699 becomes 0x60000000.
     */
    public int touchColor = 0x60000000;
    /**
     * Full view size, set in onSizeChanged.
     */
    public final Rect bounds = new Rect();

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // rebuilt now that touchColor is set: the XML image arrived while the super constructor ran
        updateTouchDrawable();
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // rebuilt now that touchColor is set: the XML image arrived while the super constructor ran
        updateTouchDrawable();
    }

    public TouchImageView(Context context) {
        // No image exists yet; a later setter builds the overlay.
        super(context);
    }

    public final void updateTouchDrawable() {
        // The image wins over the background when both exist.
        Drawable background = getDrawable();
        if (background == null) {
            background = getBackground();
        }
        if (background != null) {
            Context context = getContext();
            StateListDrawable stateListDrawable = new StateListDrawable();
            ColorDrawable transparentDrawable = new ColorDrawable(Color.TRANSPARENT);
            int[] pressedStateSet = View.PRESSED_ENABLED_STATE_SET;
            // Sources other than a BitmapDrawable (colors, vectors, nine-patches) are rendered into a bitmap first.
            Bitmap bitmap = background instanceof BitmapDrawable ? ((BitmapDrawable) background).getBitmap() : null;
            if (bitmap == null) {
                bitmap = renderToBitmap(background);
            }
            // The copy gives a mutable ARGB_8888 bitmap for setPixels, so a BitmapDrawable's own
            // bitmap is never changed.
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
            // first; the empty set catches the rest.
            stateListDrawable.addState(pressedStateSet, new BitmapDrawable(getResources(), bitmap));
            stateListDrawable.addState(View.ENABLED_STATE_SET, transparentDrawable);
            stateListDrawable.addState(View.EMPTY_STATE_SET, transparentDrawable);
            stateDrawable = stateListDrawable;
            stateDrawable.setCallback(this);
        } else {
            stateDrawable = null;
        }
    }

    private Bitmap renderToBitmap(Drawable d) {
        // Intrinsic size when there is one, otherwise the view size, at least 1: a ColorDrawable
        // reports -1, so before layout it renders as a 1x1 bitmap.
        int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : Math.max(getWidth(), 1);
        int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : Math.max(getHeight(), 1);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The old bounds are restored so drawing the source elsewhere is unaffected.
        Rect old = d.copyBounds();
        d.setBounds(0, 0, w, h);
        d.draw(new Canvas(result));
        d.setBounds(old);
        return result;
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        // Copies the view's state into the overlay and redraws it.
        if (stateDrawable != null) {
            if (stateDrawable.isStateful()) {
                stateDrawable.setState(getDrawableState());
            }

            invalidate();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Painted after super.onDraw, so the overlay sits on top of the image.
        super.onDraw(canvas);
        if (stateDrawable != null) {
            stateDrawable.setBounds(bounds);
            stateDrawable.draw(canvas);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
    }

    @Override
    @Deprecated
    public void setBackgroundDrawable(Drawable d) {
        super.setBackgroundDrawable(d);
        // Matters only while no image is set, because the image takes precedence.
        updateTouchDrawable();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Each image change rebuilds the overlay, or clears it when both the image and the
        // background are null.
        updateTouchDrawable();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateTouchDrawable();
    }

    public void setTouchColor(int touchColor) {
        // Only the next rebuild picks up the new colour.
        this.touchColor = touchColor;
    }

}
