/*
 * Accepts touches only where the view's drawing cache has a non-transparent pixel, so a press on a
 * transparent area falls through to the views beneath. Each constructor turns on a low-quality
 * drawing cache, and onTouchEvent samples it at the touch point.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 只响应图片中不透明区域的触摸事件
 */
public class TrapezioidImageView extends ImageView {
    

    public TrapezioidImageView(Context context) {
        super(context);
        // The drawing cache must be enabled for getDrawingCache to return the bitmap that
        // onTouchEvent samples.
        setDrawingCacheEnabled(true);
        setDrawingCacheQuality(DRAWING_CACHE_QUALITY_LOW);
    }

    public TrapezioidImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDrawingCacheEnabled(true);
        setDrawingCacheQuality(DRAWING_CACHE_QUALITY_LOW);
    }

    public TrapezioidImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDrawingCacheEnabled(true);
        setDrawingCacheQuality(DRAWING_CACHE_QUALITY_LOW);
    }
    
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        Bitmap drawingCache = getDrawingCache();
        if (drawingCache != null) {
            // The bounds check keeps getPixel inside the bitmap; touches outside the view skip
            // sampling.
            if (x >= 0 && x < getWidth() && y >= 0 && y < getHeight()) {
                final int pixel = drawingCache.getPixel(x, y);
                // Any nonzero alpha byte counts as opaque, so even faint pixels accept the touch.
                if ((pixel & 0xff000000) != 0) {
                    return super.onTouchEvent(event);
                }
            }
        }
        // 透明区域不接收按下事件，交由下层视图处理
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return false;
        } else {
            // Later events of a gesture still get the base handling, so a press that was already
            // accepted can finish over transparent pixels.
            return super.onTouchEvent(event);
        }
    }
}
