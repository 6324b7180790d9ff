/*
 * Outcome of a bitmap load: the Bitmap on success, or a failure with no detail.
 */
package mmc.image;

import android.graphics.Bitmap;

/**
 * Result of ImageLoader.loadImageToBitmap.
 */
public interface LoadImageCallback {
    void onSuccess(Bitmap bitmap);

    void onFail();
}
