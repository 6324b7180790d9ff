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
     * The wrapped view is an ImageView: the constructor's cast throws for any other view.
     */
    @Override
    public final void setResource(Bitmap object) {
        this.view.setImageBitmap(object);
    }
}
