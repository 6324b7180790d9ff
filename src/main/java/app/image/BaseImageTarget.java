/*
 * A partial Glide target that stores the request Glide assigns and makes every lifecycle and load
 * callback a no-op, leaving sizing and resource delivery to subclasses.
 */
package app.image;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.Target;

@Deprecated
public abstract class BaseImageTarget<Z> implements Target<Z> {
    /**
     * Public and mutable: Glide reads and writes it through getRequest and setRequest to track the
     * load bound to this target.
     */
    public Request request;

    @Override
    @Nullable
    public Request getRequest() {
        return request;
    }

    @Override
    public void setRequest(@Nullable Request request) {
        this.request = request;
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
