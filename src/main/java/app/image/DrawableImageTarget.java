package app.image;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

import androidx.annotation.Nullable;

public final class DrawableImageTarget extends ImageViewTarget<Drawable> {
    public DrawableImageTarget(View view) {
        super((ImageView) view);
    }

    /**
     * A null resource clears the image (the constructor already refused a non-ImageView view).
     */
    @Override
    public final void setResource(@Nullable Drawable resource) {
        this.view.setImageDrawable(resource);
    }
}
