/*
 * Runs the same guide animation on a SurfaceView, where frames are drawn straight into the surface
 * instead of through invalidate and onDraw. The view's size, focus, detach and touch callbacks
 * forward to the inner manager as in the plain view. The manager's onGuideReady locks the surface
 * canvas, executes every step and posts the result.
 */
package oms.mmc.widget.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import guide.GuideController;
import guide.GuideStep;
import guide.HideRunnable;
import guide.ShowRunnable;

/**
 * 在surfaceview上实现动画
 * 
 */
public class SurfaceAnimView extends SurfaceView {

    /**
     * 绘画管理器
     */
    public final SurfaceAnimDrawManager drawManager = new SurfaceAnimDrawManager();
    
    public SurfaceAnimView(Context context) {
        this(context, null);
    }

    public SurfaceAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SurfaceAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GuideController getDrawManager() {
        return drawManager;
    }
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        drawManager.stop();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        drawManager.width = w;
        drawManager.height = h;

        // A frame is requested only while the manager has not started, so resizing a running
        // animation just updates its stored size.
        if (!drawManager.started)
            drawManager.requestFrame();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return drawManager.stepGroup.onTouchEvent(event);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Focus gain posts a show runnable and focus loss a hide runnable, both with zero delay
        // behind pending messages.
        if (hasWindowFocus) {
            drawManager.resume();
            return;
        }
        drawManager.pause();
    }

    public final class SurfaceAnimDrawManager extends GuideController {
        @Override
        public final void onGuideReady() {
            // lockCanvas returns null while the surface is not available; in that case this frame
            // is skipped and nothing is unlocked.
            Canvas canvas = getHolder().lockCanvas();
            if (canvas != null) {
                GuideController animDrawManager = drawManager;

                // Reads the steps through the outer view's manager field and executes them in list
                // order while the canvas is locked.
                for (int i = 0; i < animDrawManager.steps.size(); i++)
                    ((GuideStep) animDrawManager.steps.get(i)).execute();

                // Posting releases the lock and shows the frame; it has to follow every successful
                // lockCanvas.
                getHolder().unlockCanvasAndPost(canvas);
            }
        }

        public final void requestFrame() {
            // Time 0 makes message 1002 due at once; it is handled when the handler's looper
            // reaches it.
            handler.sendEmptyMessageAtTime(1002, 0);
        }
        
        public final void stop() {
            handler.removeMessages(1001);

            // With debug unset, quitting the looper ends all message handling for this manager
            // after the pending 1001 messages are removed.
            if (!debug)
                handler.getLooper().quit();
        }
        
        public final void pause() {
            HideRunnable hideRunnable = new HideRunnable(this);
            handler.postDelayed(hideRunnable, 0);            
        }

        public final void resume() {
            ShowRunnable showRunnable = new ShowRunnable(this);
            handler.postDelayed(showRunnable, 0);
            
        }

    }
}
