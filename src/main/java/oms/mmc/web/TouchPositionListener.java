package oms.mmc.web;

import android.view.MotionEvent;
import android.view.View;

/**
 * Records each touch position in the owning ImageSaver, truncating the float coordinates to int.
 */
public final class TouchPositionListener implements View.OnTouchListener {
    public final ImageSaver owner;

    public TouchPositionListener(ImageSaver owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        owner.touchX = (int) event.getX();
        owner.touchY = (int) event.getY();
        // Returning false leaves the event unconsumed, so the view still handles it normally.
        return false;
    }
}
