/*
 * Loads a remote image URL into a PayFragment's introducer ImageView through the shared
 * ImageLoaderManager. The load is skipped when the fragment is detached, the URL is empty, or the
 * activity is judged invalid.
 */
package app.pay2;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.PayFragment;

import imageloader.ImageLoaderManager;
import mmc.image.GlideImageLoader;

public final class LogoImageCallback implements OnDataCallBack {
    public final PayFragment fragment;

    public LogoImageCallback(PayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCallBack(Object object) {
        String imgUrl = (String) object;
        if (fragment.isAdded() && !TextUtils.isEmpty(imgUrl)) {
            ImageLoaderManager manager = ImageLoaderManager.Holder.INSTANCE;
            FragmentActivity activity = fragment.getActivity();
            ImageView imageView = fragment.introducerImage;
            if (!ImageLoaderManager.isActivityInvalid(activity)) {
                GlideImageLoader imageLoader = manager.imageLoader;
                // The Glide loader is created on first use and stored on the singleton manager, so
                // later callbacks reuse the same instance.
                if (imageLoader == null) {
                    imageLoader = new GlideImageLoader();
                    manager.imageLoader = imageLoader;
                }
                imageLoader.loadUrlImage(activity, imageView, imgUrl, 0);
            }
        }
    }
}
