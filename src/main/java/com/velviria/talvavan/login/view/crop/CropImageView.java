/*
 * Shows a bitmap fit-centred and keeps a crop frame in the bitmap's own pixel coordinates.
 * recalculateFrameRect rebuilds the frame whenever the bitmap or the crop mode changes. onDraw
 * maps the frame through the image matrix onto the screen, while getCroppedBitmap cuts the bitmap
 * with the frame directly. rotateImage swaps in a rotated copy, which recentres the frame.
 * Changing initialFrameScale or customRatio alone leaves the frame where it is until the next
 * recalculation.
 */
package com.velviria.talvavan.login.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view with a centred crop frame of a fixed aspect ratio. The frame covers
 * initialFrameScale of the largest such frame that fits the image; getCroppedBitmap returns the
 * part of the (rotated) image inside it.
 */
public class CropImageView extends ImageView {

    public enum CropMode {
        RATIO_CUSTOM, RATIO_1_1
    }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_180D(180), ROTATE_270D(270);

        public final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    public CropMode cropMode = CropMode.RATIO_1_1;
    /**
     * Read only in RATIO_CUSTOM: x is the width part and y the height part of the ratio.
     */
    public PointF customRatio = new PointF(1, 1);
    public float initialFrameScale = 1.0F;
    /**
     * Crop frame in image pixels.
     */
    public RectF frameRect = new RectF();
    public Bitmap bitmap;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3F);
    }

    public void setInitialFrameScale(float scale) {
        // Clamps to the range 0.01 to 1, so 1.5 becomes 1 and 0 becomes 0.01. The frame is not
        // rebuilt here.
        initialFrameScale = Math.max(0.01F, Math.min(1F, scale));
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        recalculateFrameRect();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The field is set before recalculating, because recalculateFrameRect sizes the frame from
        // it.
        bitmap = bm;
        super.setImageBitmap(bm);
        recalculateFrameRect();
    }

    /**
     * Centres a new frame of the current ratio in the image.
     */
    public void recalculateFrameRect() {
        if (bitmap == null) {
            frameRect.setEmpty();
            return;
        }
        float ratioX = cropMode == CropMode.RATIO_CUSTOM ? customRatio.x : 1F;
        float ratioY = cropMode == CropMode.RATIO_CUSTOM ? customRatio.y : 1F;
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        // Starts from the full width and falls back to the full height when the ratio makes the
        // frame too tall. A 400×300 image at 1:1 gives frameH 400 > 300, so the frame is 300×300;
        // a scale of 0.8 makes it 240×240 at left 80, top 30.
        float frameW = w;
        float frameH = w * ratioY / ratioX;
        if (frameH > h) {
            frameH = h;
            frameW = h * ratioX / ratioY;
        }
        frameW *= initialFrameScale;
        frameH *= initialFrameScale;
        float left = (w - frameW) / 2F;
        float top = (h - frameH) / 2F;
        frameRect.set(left, top, left + frameW, top + frameH);
        invalidate();
    }

    public void rotateImage(RotateDegrees degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.degrees);
        // The rotated copy has width and height swapped for 90° and 270°, and passing it through
        // setImageBitmap recentres the frame on the new size.
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /**
     * The image inside the frame, or null when there is no image.
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null || frameRect.isEmpty()) {
            return null;
        }
        // Rounding and clamping keep the cut inside the bitmap. A frame with left 79.6 and width
        // 240.4 on a 320-wide bitmap gives left 80 and width min(240, 240) = 240.
        int left = Math.max(0, Math.round(frameRect.left));
        int top = Math.max(0, Math.round(frameRect.top));
        int width = Math.min(bitmap.getWidth() - left, Math.round(frameRect.width()));
        int height = Math.min(bitmap.getHeight() - top, Math.round(frameRect.height()));
        if (width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || frameRect.isEmpty()) {
            return;
        }
        RectF shown = new RectF();
        // The image matrix maps bitmap pixels into the content area. That area starts inside the
        // padding, so the padding offset is added afterwards.
        getImageMatrix().mapRect(shown, frameRect);
        shown.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(shown, framePaint);
    }
}
