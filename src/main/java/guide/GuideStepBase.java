package guide;

import android.view.MotionEvent;

/**
 * One step driven by a GuideController: the controller binds itself in guide, then calls execute once and
 * the update, tick, show/hide and touch hooks as its messages arrive. Every hook does nothing here.
 */
public class GuideStepBase extends GuideStep {
    public GuideController guide;

    @Override
    public void execute() {
    }

    public void beforeUpdate() {
    }

    public void afterUpdate() {
    }

    public void onTick() {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }
}
