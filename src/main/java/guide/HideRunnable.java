/*
 * Cancels queued 1001 show and update messages on the guide handler, then calls onHide on the step
 * group.
 */
package guide;

public final class HideRunnable implements Runnable {
    public final GuideController guide;

    public HideRunnable(GuideController guide) {
        this.guide = guide;
    }

    @Override
    public final void run() {
        this.guide.handler.removeMessages(1001);
        this.guide.stepGroup.onHide();
    }
}
