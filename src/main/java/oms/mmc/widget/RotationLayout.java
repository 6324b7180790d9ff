/*
 * Arranges one view per adapter item evenly on a circle around a central image, and turns the
 * image and that ring together as the user drags either of them. setAdapter and the image setters
 * register a one-shot pre-draw listener. onPreDraw then fits the image into baseMatrix, works out
 * the ring radius and places the children through rotateChildren. onTouch converts each touch into
 * a centre and a point for handleTouch. handleTouch tracks the drag angle on top of snapAngle, and
 * on release snaps to a multiple of angleStep by posting a RotationAnimator on handler.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import oms.mmc.R;

/**
 * 旋转的LinearLayout。
 */
public class RotationLayout extends LinearLayout implements ViewTreeObserver.OnPreDrawListener, View.OnTouchListener {

    /**
     * Its layout params are cast to FrameLayout.LayoutParams in onPreDraw, so the inflated layout
     * must place it inside a FrameLayout.
     */
    public ViewGroup centerLayout;

    /**
     * Holds one child per adapter item; rotateChildren positions each child by absolute x/y.
     */
    public AbsoluteLayout diagramsLayout;

    /**
     * Rotated only through its image matrix, and also a touch target, so dragging the image turns
     * the ring.
     */
    public ImageView luopanImageView;

    /**
     * Set on ACTION_DOWN over a child, in that child's own coordinates.
     */
    public Point touchDownPoint;

    /**
     * Distance from the centre to each child's centre, computed in onPreDraw.
     */
    public float radius;
    /**
     * touchStartAngle is the finger's angle at ACTION_DOWN, currentAngle is the rotation shown
     * during a drag, and snapAngle is the rotation at rest after the last release, all in whole
     * degrees.
     */
    public int touchStartAngle = 0;
    public int currentAngle = 0;
    public int snapAngle = 0;

    /**
     * Scales the drawable into the content area without rotation; rotateChildren copies it for
     * each frame so rotations never pile up.
     */
    public final Matrix baseMatrix = new Matrix();

    /**
     * Degrees between neighbouring children, 360 / count in integer division: 7 items give 51,
     * which leaves a 3 degree gap; 0 with no items.
     */
    public int angleStep = 0;

    /**
     * The vector (0, radius) that rotateChildren rotates to place each child.
     */
    public PointF offsetPoint;

    /**
     * Centre of the image's content area, excluding padding; it is the pivot for the image matrix.
     */
    public float centerX;
    public float centerY;

    public final Handler handler = new Handler();

    public boolean touchEnabled = true;

    /**
     * Half the height of the first child only, used for every child to turn a centre point into a
     * top-left corner.
     */
    public float childRadius;

    public RotationLayout(Context context) {
        super(context);
        init(context);
    }

    public RotationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Must run before any setter, since every setter dereferences the inflated views.
     */
    public final void init(Context context) {
        View.inflate(context, R.layout.oms_mmc_rotation_layout, this);
        centerLayout = findViewById(R.id.center_layout);
        diagramsLayout = findViewById(R.id.diagrams_layout);
        luopanImageView = findViewById(R.id.luopan_imageview);
        // MATRIX scale type is what lets setImageMatrix in rotateChildren take effect.
        luopanImageView.setScaleType(ImageView.ScaleType.MATRIX);
        luopanImageView.setOnTouchListener(this);
    }

    @Override
    public final boolean onPreDraw() {
        // Removing the listener makes each registration fire once; every setter adds it again.
        getViewTreeObserver().removeOnPreDrawListener(this);

        int width = luopanImageView.getWidth();
        int height = luopanImageView.getHeight();
        // Before the image has been laid out, the whole layout's size stands in for it.
        if (width == 0 || height == 0) {
            width = getWidth();
            height = getHeight();
        }

        int contentWidth = width - luopanImageView.getPaddingLeft() - luopanImageView.getPaddingRight();
        int contentHeight = height - luopanImageView.getPaddingTop() - luopanImageView.getPaddingBottom();

        Drawable drawable = luopanImageView.getDrawable();
        int drwWidth = width;
        int drwHeight = height;
        if (drawable != null) {
            drwWidth = drawable.getIntrinsicWidth();
            drwHeight = drawable.getIntrinsicHeight();
        }

        RectF src = new RectF();
        RectF dst = new RectF();
        src.set(0, 0, drwWidth, drwHeight);
        dst.set(0, 0, contentWidth, contentHeight);
        // CENTER keeps the aspect ratio: a 200x100 drawable in 300x300 content scales by 1.5 to
        // 300x150 and is offset 75 down.
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);

        centerX = contentWidth / 2f;
        centerY = contentHeight / 2f;

        // Half the shorter side less one full child height gives the ring radius: a 400x600 view
        // with 60 px children gives range 200 and radius 140.
        float minSide = Math.min(width, height);
        float centerRadius = Math.max(centerLayout.getWidth(), centerLayout.getHeight()) / 2f;
        float range = minSide / 2.0f;
        float diagramsRange = 0;
        if (diagramsLayout.getChildCount() > 0) {
            diagramsRange = diagramsLayout.getChildAt(0).getHeight();
        }
        childRadius = diagramsRange / 2.0f;
        radius = range - diagramsRange;

        offsetPoint = new PointF(0, radius);
        // Rotating (0, radius) by angleStep gives the neighbour's centre, so sideLen is the
        // squared distance between adjacent centres, 2r²(1 - cos step).
        float degreeInSin = (float) Math.toRadians(angleStep);
        float x = (float) (Math.cos(degreeInSin) * offsetPoint.x - Math.sin(degreeInSin) * offsetPoint.y);
        float y = (float) (Math.sin(degreeInSin) * offsetPoint.x + Math.cos(degreeInSin) * offsetPoint.y);
        // 相邻两个子视图的距离小于其直径时，放大半径避免重叠
        float sideLen = (y - offsetPoint.y) * (y - offsetPoint.y) + x * x;
        // Solving 2r²(1 - cos step) = (2 * childRadius)² for r: 12 items (step 30) with
        // childRadius 30 give r² = 3600 / 0.268 ≈ 13433, so r ≈ 116. The count check keeps a
        // single child (step 360, cosine 1) out of this division by zero.
        if (diagramsLayout.getChildCount() > 1 && sideLen < childRadius * childRadius * 4) {
            double cosZero = 1 - Math.cos(degreeInSin);
            double newRadius = childRadius * childRadius * 4 / (2 * cosZero);
            radius = (float) Math.sqrt(newRadius);
        }
        // Space left between the centre and the children's inner edges; the centre view is only
        // ever shrunk, to a square of side 2 * centerRange.
        float centerRange = radius - childRadius;
        if (centerRange < centerRadius) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) centerLayout
                    .getLayoutParams();
            params.width = params.height = (int) (centerRange * 2);
            centerLayout.setLayoutParams(params);
        }

        // Reset because radius may have grown above.
        offsetPoint.set(0, radius);
        rotateChildren(0);
        // Returning false cancels this draw pass; the changed layout params bring a fresh one.
        return false;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The image reports touches in its own coordinates; a child's touches are shifted by its
        // left/top before the angle is taken.
        if (v == luopanImageView) {
            // The centre is the image's rotation centre, shifted by the padding into view coordinates.
            float centerX = this.centerX + luopanImageView.getPaddingLeft();
            float centerY = this.centerY + luopanImageView.getPaddingTop();
            handleTouch(event.getAction(), event.getX(), event.getY(), centerX, centerY);
        } else {
            float x = event.getX() + v.getLeft();
            float y = event.getY() + v.getTop();
            float centerX = (diagramsLayout.getLeft() + diagramsLayout.getRight()) / 2f;
            float centerY = (diagramsLayout.getTop() + diagramsLayout.getBottom()) / 2f;
            handleTouch(event.getAction(), x, y, centerX, centerY);

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchDownPoint = new Point((int) event.getX(), (int) event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                Point touchUpPoint = new Point((int) event.getX(), (int) event.getY());
                double dis = Math.hypot(touchUpPoint.x - touchDownPoint.x, touchUpPoint.y - touchDownPoint.y);
            }
        }
        // Consuming every event keeps the MOVE and UP events of the same gesture coming.
        return true;
    }

    public final void handleTouch(int action, float x, float y, float centerX, float centerY) {
        double distance;
        // While disabled, UP is ignored too, so no snapping happens.
        if (!touchEnabled) {
            return;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // atan2 of the vector from the touch to the centre, in degrees from -180 to 180,
                // truncated to int.
                touchStartAngle = (int) Math.toDegrees((float) Math.atan2(centerY - y, centerX - x));
                // Starting from the resting angle means a tap without movement snaps from where
                // the ring already is.
                currentAngle = snapAngle;
                break;
            case MotionEvent.ACTION_UP:
                // 松手时吸附到最近的整格角度
                if (angleStep == 0 || currentAngle % angleStep == 0) {
                    snapAngle = currentAngle;
                    return;
                }
                // Integer division truncates toward zero, so downSide is the multiple nearer zero
                // and upSide the next one away from it. With step 30 and currentAngle -50,
                // downSide is -30 and upSide -60; 20 > 10, so the ring snaps to -60. currentAngle
                // cannot be 0 here, because 0 % step returned above.
                int downSide = currentAngle / angleStep * angleStep;
                int upSide = downSide + currentAngle / Math.abs(currentAngle) * angleStep;
                boolean backward = Math.abs(currentAngle - downSide) > Math.abs(upSide - currentAngle);
                snapAngle = backward ? upSide : downSide;
                animateToAngle(backward ? upSide : downSide);
                break;
            case MotionEvent.ACTION_MOVE:
                distance = (float) Math.atan2(centerY - y, centerX - x);
                // The finger's turn since ACTION_DOWN is added to the resting angle.
                currentAngle = snapAngle + (int) Math.toDegrees(distance) - touchStartAngle;
                if ((int) Math.toDegrees(distance) - touchStartAngle == 0) {
                    return;
                }
                rotateChildren(currentAngle);
                break;
        }
    }

    /**
     * Each image setter re-registers the pre-draw listener, so the fit and radius are recomputed
     * for the new drawable on the next pass.
     */
    public void setMainImageDrawable(Drawable drawable) {
        luopanImageView.setImageDrawable(drawable);
        getViewTreeObserver().addOnPreDrawListener(this);
        requestLayout();
    }

    public void setMainImageViewBitmap(Bitmap bm) {
        luopanImageView.setImageBitmap(bm);
        getViewTreeObserver().addOnPreDrawListener(this);
        requestLayout();
    }

    public void setMainImageResource(int resId) {
        luopanImageView.setImageResource(resId);
        getViewTreeObserver().addOnPreDrawListener(this);
        requestLayout();
    }

    public void setAdapter(BaseAdapter adapter) {
        if (adapter == null) {
            return;
        }

        // Set before the children are added, because onPreDraw and rotateChildren read it.
        angleStep = adapter.getCount() > 0 ? 360 / adapter.getCount() : 0;
        diagramsLayout.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter create each view; each one gets this touch
            // listener, so dragging a child also turns the ring.
            View view = adapter.getView(i, null, diagramsLayout);
            view.setOnTouchListener(this);
            // Placed at 0,0 until rotateChildren sets real coordinates.
            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0);
            diagramsLayout.addView(view, params);
        }

        getViewTreeObserver().addOnPreDrawListener(this);
        requestLayout();
    }

    public void setEnableTouch(boolean enable) {
        touchEnabled = enable;
    }

    public final void rotateChildren(int degrees) {
        // A fresh copy of baseMatrix makes degrees an absolute rotation, not one added to the last
        // frame.
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postRotate(degrees, centerX, centerY);
        luopanImageView.setImageMatrix(matrix);

        float pivotX = getWidth() / 2f;
        float pivotY = getHeight() / 2f;

        for (int i = 0; i < diagramsLayout.getChildCount(); i++) {
            // At degrees 0, child 0 turns (0, r) by -180 to (0, -r), straight above the centre;
            // with a step of 90, child 1 turns by -270 to (-r, 0), left of the centre.
            float degreeInSin = (float) Math.toRadians(-(angleStep * i + degrees + 180));
            double x = Math.cos(degreeInSin) * offsetPoint.x - Math.sin(degreeInSin)
                    * offsetPoint.y;
            double y = Math.sin(degreeInSin) * offsetPoint.x + Math.cos(degreeInSin)
                    * offsetPoint.y;

            View view = diagramsLayout.getChildAt(i);
            AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
            // Subtracting childRadius turns the centre point into the top-left corner that
            // AbsoluteLayout expects.
            params.x = (int) (x + pivotX - childRadius);
            params.y = (int) (y + pivotY - childRadius);
            view.setLayoutParams(params);
            view.setVisibility(VISIBLE);
        }
    }

    public final void animateToAngle(int angle) {
        long startTime = System.currentTimeMillis();
        // The gap in magnitude spread over 300: moving from 40 to 60 gives 20 / 300 ≈ 0.067,
        // signed by oriention below.
        float angleSpan = Math.abs(Math.abs(currentAngle) - Math.abs(angle)) / 300.0f;
        int oriention = ((currentAngle > 0 || currentAngle <= angle) && (angle >= 0 &&
                angle > currentAngle || angle < 0 || angle >= currentAngle)) ? 1 : -1;
        angleSpan *= oriention;
        RotationAnimator rotationAnimator = new RotationAnimator(this, startTime,
                currentAngle, angleSpan);

        // The animator is handed the start time, the current angle and the signed span, and runs
        // on this view's handler.
        handler.post(rotationAnimator);
    }

}
