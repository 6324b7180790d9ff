package app.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

public final class BitmapImageTarget extends ViewTarget<Bitmap> {
    public BitmapImageTarget(View view) {
        super(view);
    }

    /**
     * The wrapped view must be an ImageView, or this cast throws.
     */
    @Override
    public final void setResource(Bitmap object) {
        ((ImageView) this.view).setImageBitmap(object);
    }
}
