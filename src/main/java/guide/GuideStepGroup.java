/*
 * Composite step that forwards each lifecycle callback to its children in list order, so each
 * child receives one call per event.
 */
package guide;

import android.view.MotionEvent;

import java.util.ArrayList;

public class GuideStepGroup extends GuideStepBase {
    public final ArrayList<GuideStepBase> children = new ArrayList<>();

    public GuideStepGroup() {

    }

    @Override
    public final void afterUpdate() {
        for (int i = 0; i < children.size(); i++) {
            children.get(i).afterUpdate();
        }
    }

    @Override
    public final void beforeUpdate() {
        for (int i = 0; i < children.size(); i++) {
            children.get(i).beforeUpdate();
        }
    }

    @Override
    public final void onTick() {
        for (int i = 0; i < children.size(); i++) {
            children.get(i).onTick();
        }
    }

    @Override
    public final void onHide() {
        for (int i = 0; i < children.size(); i++) {
            children.get(i).onHide();
        }
    }

    @Override
    public final void onShow() {
        for (int i = 0; i < children.size(); i++) {
            children.get(i).onShow();
        }
    }

    /**
     * Touch goes to children in order until one returns true, which ends the loop and reports the
     * event as consumed; with no children, or none consuming, it returns false.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).onTouchEvent(motionEvent)) {
                return true;
            }
        }

        return false;
    }
}
