/*
 * Contract for loading images from drawable resources, files and URLs into an ImageView, or into a
 * Bitmap, with each call tied to an Activity. It extends Serializable, so an implementation can be
 * put into a Bundle or Intent.
 */
package mmc.image;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * Loads images into views or bitmaps; GlideImageLoader is the implementation.
 */
public interface ImageLoader extends Serializable {
    void clearMemoryCache(Activity activity);

    void loadDrawableResId(Activity activity, ImageView imageView, int drawableRes);

    void loadFileImage(Activity activity, ImageView pathIv, String path, int defaultPic);

    /**
     * The bitmap arrives through the callback, not as a return value.
     */
    void loadImageToBitmap(Activity activity, String path, LoadImageCallback callback);

    void loadUrlImage(Activity activity, ImageView pathIv, String path, int defaultPic);

    void loadUrlImageToCorner(Activity activity, ImageView pathIv, String path, int defaultPic);

    /**
     * Overload that takes the corner radius from the caller.
     */
    void loadUrlImageToCorner(Activity activity, ImageView pathIv, String path, int defaultPic, int cornerRadius);

    void loadUrlImageToRound(Activity activity, ImageView pathIv, String path, int defaultPic);

    void setLoadConfig(LoadConfig config);
}
