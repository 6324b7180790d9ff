/*
 * A Glide target that always reports the original-size sentinel for both dimensions, at once, so
 * the loaded resource is not scaled to fit a view.
 */
package app.image;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

@Deprecated
public abstract class SizedImageTarget<Z> extends BaseImageTarget<Z> {
    public final int width;

    public final int height;

    /**
     * No constructor takes dimensions, so both fields are always SIZE_ORIGINAL.
     */
    public SizedImageTarget() {
        this.width = Target.SIZE_ORIGINAL;
        this.height = Target.SIZE_ORIGINAL;
    }

    @Override
    public final void getSize(@NonNull SizeReadyCallback callback) {
        int width = this.width;
        int height = this.height;

        // Glide accepts SIZE_ORIGINAL as valid, so with these fields the exception branch is not
        // reached.
        if (!Util.isValidDimensions(width, height)) {
            throw new IllegalArgumentException(
                    "Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                            + " width: "
                            + width
                            + " and height: "
                            + height
                            + ", either provide dimensions in the constructor or call override()");
        }
        // The size goes out on the calling thread during getSize and is never deferred.
        callback.onSizeReady(width, height);
    }

    /**
     * No callback is ever kept pending, so there is nothing to remove.
     */
    @Override
    public final void removeCallback(@NonNull SizeReadyCallback callback) {
    }
}
