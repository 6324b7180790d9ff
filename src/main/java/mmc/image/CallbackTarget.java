/*
 * A Glide target that turns a finished bitmap load into a LoadImageCallback call: onSuccess with
 * the bitmap, or onFail when loading fails. A null callback is allowed and simply drops both
 * outcomes.
 */
package mmc.image;

import app.image.SizedImageTarget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.transition.Transition;

public final class CallbackTarget extends SizedImageTarget {
    public final LoadImageCallback callback;

    public CallbackTarget(LoadImageCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void onLoadFailed(@Nullable Drawable errorDrawable) {
        LoadImageCallback callback = this.callback;
        if (callback != null) {
            callback.onFail();
        }
    }

    @Override
    public final void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
        // The cast holds because loadImageToBitmap builds its request as Bitmap. A target fed any
        // other resource type would throw ClassCastException here.
        Bitmap bitmap = (Bitmap) resource;

        LoadImageCallback callback = this.callback;
        if (callback != null) {
            callback.onSuccess(bitmap);
        }
    }
}
