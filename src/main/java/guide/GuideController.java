/*
 * Drives a guide by messages on its own background thread: 1000 ticks every step, 1001 and 1003
 * run beforeUpdate, onGuideReady and afterUpdate, and 1002 starts the guide. DelayedHandler holds
 * every message but 1002 until started is true. Starting hands this controller to each child of
 * stepGroup and executes it, while ShowRunnable and HideRunnable post and cancel 1001.
 */
package guide;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class GuideController implements Handler.Callback {
    public final int delayMillis = -1;
    public boolean started = false;
    public final boolean debug = false;
    public int width = 0;
    public int height = 0;
    public final GuideController.StepUpdater stepGroup = new GuideController.StepUpdater();
    public final ArrayList steps = new ArrayList();
    public final Handler handler;

    public GuideController() {
        HandlerThread thread = new HandlerThread("guideThread");
        thread.start();
        // The controller is also the handler's Callback, so handleMessage runs on guideThread.
        handler = new DelayedHandler(this, thread.getLooper(), this);
    }

    @Override
    public final boolean handleMessage(@NonNull Message msg) {
        Message msg1000;
        Message msg1001;
        switch (msg.what) {
            case 1000:
                this.stepGroup.onTick();
                break;
            case 1001:
                if (this.delayMillis > -1) {
                    msg1000 = new Message();
                    msg1000.what = 1000;
                    this.handler.sendMessageDelayed(msg1000, 0L);
                    msg1001 = new Message();
                    msg1001.what = 1001;
                    this.handler.sendMessageDelayed(msg1001, this.delayMillis);

                }
                // falls through to the update of 1003
            case 1003:
                this.stepGroup.beforeUpdate();
                this.onGuideReady();
                this.stepGroup.afterUpdate();
                break;
            case 1002:
                synchronized (stepGroup) {
                    // Both sizes must be positive; otherwise this 1002 is dropped and other
                    // messages keep being re-queued until a later 1002 succeeds.
                    if (!this.started && this.width > 0 && this.height > 0) {
                        this.started = true;
                        this.stepGroup.guide = this;
                        this.stepGroup.execute();
                    }

                    return true;
                }
        }

        return true;
    }

    public void onGuideReady() {
        throw null;
    }

    public final class StepUpdater extends GuideStepGroup {

        @Override
        public final void execute() {
            for (int i = 0; i < children.size(); i++) {
                GuideStepBase step = children.get(i);
                // A child runs only when its guide differs from the one being assigned, so calling
                // execute again with the same guide does not rerun it.
                if (guide != null && guide != step.guide) {
                    step.guide = guide;
                    step.execute();
                }
            }

        }
    }
}
