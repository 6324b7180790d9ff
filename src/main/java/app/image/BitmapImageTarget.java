package app.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

public final class BitmapImageTarget extends ImageViewTarget<Bitmap> {
    public BitmapImageTarget(View view) {
        super((ImageView) view);
    }

    /**
     * The wrapped view must be an ImageView, or this cast throws.
     */
    @Override
    public final void setResource(Bitmap object) {
        ((ImageView) this.view).setImageBitmap(object);
    }
}
