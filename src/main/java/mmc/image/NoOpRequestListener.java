/*
 * A Glide request listener that observes load results without acting on them. Both callbacks
 * return false, so Glide goes on to set the resource or error image on the target itself.
 */
package mmc.image;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class NoOpRequestListener implements RequestListener {
    @Override
    public final boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        return false;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // The cast assumes a Drawable request, as in loadImageToGif; any other resource type would
        // throw ClassCastException.
        Drawable drawable = (Drawable) resource;

        return false;
    }
}
