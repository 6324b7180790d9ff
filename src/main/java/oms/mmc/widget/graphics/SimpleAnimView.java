/*
 * Draws a guide-style animation on an ordinary View by handing all work to an inner
 * GuideController subclass. The view's callbacks feed that manager: size changes store the new
 * dimensions and request a first frame, focus changes post hide or show runnables, detaching stops
 * it, and touches go to its step group. Each onDraw runs every step in order. The manager's
 * onGuideReady blocks its caller until an invalidate has run on the view's handler thread.
 */
package oms.mmc.widget.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import guide.GuideController;
import guide.GuideStep;
import guide.HideRunnable;
import guide.ShowRunnable;

/**
 * 动画的视图
 * 
 */
public class SimpleAnimView extends View {

    /**
     * The only manager for this view; every callback below forwards to it, so size, started state
     * and steps live there rather than in the view.
     */
    public final SimpleAnimDrawManager drawManager = new SimpleAnimDrawManager();

    public GuideController getDrawManager() {
        return drawManager;
    }

    /**
     * Created during construction, so it is bound to the looper of the thread that built the view,
     * normally the UI thread; onGuideReady posts invalidations here.
     */
    public final Handler handler = new Handler();
    

    public final class SimpleAnimDrawManager extends GuideController {
        /**
         * 在主线程重绘视图，并等待重绘请求被处理
         */
        @Override
        public final void onGuideReady() {

            // The caller holds this monitor before posting, so the runnable's notifyAll cannot run
            // before wait begins; wait then releases the monitor so the runnable can take it. It
            // must not be called on the handler's own thread, or the wait would block the very
            // queue that has to run the runnable.
            synchronized (this) {
                // Front of queue puts the redraw ahead of other pending work, so the waiting
                // thread resumes sooner.
                SimpleAnimView.this.handler.postAtFrontOfQueue(new Runnable() {
                    public void run() {
                        SimpleAnimView.this.invalidate();
                        synchronized (SimpleAnimDrawManager.this) {
                            SimpleAnimDrawManager.this.notifyAll();
                        }
                    }
                });

                try {
                    this.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
        
        public final void drawFrame(Canvas canvas) {

            // Runs every step in list order on each onDraw pass.
            for (int i = 0; i < steps.size(); i++)
                ((GuideStep) steps.get(i)).execute();
        }
        public final void requestFrame() {
            // A time of 0 is already past, so message 1002 is due at once, yet it is still handled
            // only when the looper reaches it.
            handler.sendEmptyMessageAtTime(1002, 0);
        }
        
        public final void stop() {
            // Pending 1001 messages are dropped first; then, unless debug is set, the handler's
            // looper is quit so no further messages are delivered.
            handler.removeMessages(1001);
            
            if (!debug)
                handler.getLooper().quit();
        }
        
        public final void pause() {
            HideRunnable hideRunnable = new HideRunnable(this);
            // A delay of 0 queues the hide runnable behind messages already pending instead of
            // running it inline.
            handler.postDelayed(hideRunnable, 0);
        }

        public final void resume() {
            ShowRunnable showRunnable = new ShowRunnable(this);
            handler.postDelayed(showRunnable, 0);
        }
        
    }

    public SimpleAnimView(Context context) {
        this(context, null);
    }

    public SimpleAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        drawManager.stop();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawManager.drawFrame(canvas);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        drawManager.width = w;
        drawManager.height = h;

        // A frame is requested only before the manager has started; later size changes just update
        // width and height.
        if (!drawManager.started)
            drawManager.requestFrame();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The step group's return value tells the framework whether this view keeps receiving the
        // rest of the gesture.
        return drawManager.stepGroup.onTouchEvent(event);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Gaining focus resumes the animation and losing it pauses, both through runnables posted
        // to the handler.
        if (hasWindowFocus) {
            drawManager.resume();
            return;
        }
        drawManager.pause();
    }
}
