package imageloader;

import android.app.Activity;

import mmc.image.GlideImageLoader;

/**
 * Shared holder of the app's image loader; callers create the loader on first use.
 */
public final class ImageLoaderManager {
    public GlideImageLoader imageLoader;

    public static final class Holder {
        public static final ImageLoaderManager INSTANCE = new ImageLoaderManager();
    }

    /**
     * True when no image should be loaded for the activity: it is null, finishing or destroyed.
     */
    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
