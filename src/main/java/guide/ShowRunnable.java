/*
 * Posts an immediate 1001 and calls onShow only when neither 1001 nor 1000 is already queued, so
 * repeated runs while the guide is active do not stack messages.
 */
package guide;

import android.os.Message;

public final class ShowRunnable implements Runnable {
    public final GuideController guide;

    public ShowRunnable(GuideController guide) {
        this.guide = guide;
    }

    @Override
    public final void run() {
        if (!this.guide.handler.hasMessages(1001) && !this.guide.handler.hasMessages(1000)) {
            Message msg1001 = new Message();
            msg1001.what = 1001;
            this.guide.handler.sendMessageDelayed(msg1001, 0L);
            this.guide.stepGroup.onShow();
        }

    }
}
