/*
 * Shows a small save popup when an image inside a WebView is long-pressed, then loads that image
 * as a bitmap and hands it to ImageSaver for storing. A long press records the hit image URL in
 * the shared ImageSaver's extraUrl and places the popup at the saver's touchX/touchY. Tapping the
 * popup dismisses it and starts a Glide bitmap load through the ImageLoaderManager singleton. A
 * successful load goes straight to saving; on a failed load, a data:image URL is decoded locally
 * instead. The saver's fields must be set before a long press, since every step reads them.
 */
package oms.mmc.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.Toast;

import mmc.image.GlideImageLoader;
import mmc.image.LoadImageCallback;

import oms.mmc.R;
import imageloader.ImageLoaderManager;

/**
 * 图片长按保存监听事件
 */
public final class ImageLongClickListener implements View.OnLongClickListener {

    /**
     * Shared state for the whole flow: its context, activity, touch position and extraUrl are read
     * here and by the nested listeners.
     */
    public final ImageSaver saver;

    public ImageLongClickListener(ImageSaver saver) {
        this.saver = saver;
    }

    @Override
    public boolean onLongClick(View v) {
        // The cast assumes this listener is attached to a WebView; any other view type throws
        // here.
        WebView.HitTestResult result = ((WebView) v).getHitTestResult();
        if (null == result)
            return false;
        int type = result.getType();
        if (type == WebView.HitTestResult.UNKNOWN_TYPE)
            return false;

        // Popup size is 120 by 45 dp rounded to pixels; at density 2.75, 120*2.75+0.5 = 330.5
        // gives 330 px wide and 45*2.75+0.5 = 124.25 gives 124 px high.
        PopupWindow pop = new PopupWindow(View.inflate(saver.context, R.layout.alc_web_popwindow, null),
                (int) (120 * saver.activity.getResources().getDisplayMetrics().density + 0.5f),
                (int) (45 * saver.activity.getResources().getDisplayMetrics().density + 0.5f));
        pop.setOutsideTouchable(true);
        pop.getContentView().findViewById(R.id.image).setOnClickListener(new SaveImageClickListener(this, pop));

        // The popup is built for any known hit type but only shown for images, so long-pressing a
        // link or text shows nothing.
        if (type == WebView.HitTestResult.IMAGE_TYPE) {
            saver.extraUrl = result.getExtra();
            pop.showAtLocation(v, Gravity.TOP | Gravity.LEFT, saver.touchX, saver.touchY + 10);
        }
        // Returning false leaves the long press unconsumed, so the WebView's own long-click
        // handling still runs.
        return false;
    }

    public final class SaveImageClickListener implements View.OnClickListener {
        public final PopupWindow window;
        public final ImageLongClickListener outer;

        public SaveImageClickListener(ImageLongClickListener outer, PopupWindow window) {
            this.outer = outer;
            this.window = window;
        }

        @Override
        public void onClick(View v) {
            // Dismissed first so the popup closes whether or not a load starts.
            window.dismiss();
            ImageLongClickListener imageLongClickListener = outer;
            if (!TextUtils.isEmpty(imageLongClickListener.saver.extraUrl)) {
                ImageLoaderManager targetInstance = ImageLoaderManager.Holder.INSTANCE;
                Activity activity = imageLongClickListener.saver.activity;
                String url = imageLongClickListener.saver.extraUrl;
                ImageLoadCallback callback = new ImageLoadCallback(this);
                // Skip loading when the activity is no longer usable
                if (!ImageLoaderManager.isActivityInvalid(activity)) {
                    // The Glide loader is created lazily and stored on the singleton, so later
                    // clicks reuse the same instance.
                    GlideImageLoader imageLoader = targetInstance.imageLoader;
                    if (imageLoader == null) {
                        imageLoader = new GlideImageLoader();
                        targetInstance.imageLoader = imageLoader;
                    }
                    imageLoader.loadImageToBitmap(activity, url, callback);
                }
            } else {
                Toast.makeText(imageLongClickListener.saver.context, R.string.lingji_web_photo_fail, Toast.LENGTH_SHORT).show();
            }
        }

        public final class ImageLoadCallback implements LoadImageCallback {
            public final SaveImageClickListener clickListener;

            public ImageLoadCallback(SaveImageClickListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onFail() {
                SaveImageClickListener saveImageClickListener = clickListener;
                // Only inline data URLs get a local fallback; for any other URL a failed load ends
                // here with no message.
                if (saveImageClickListener.outer.saver.extraUrl.startsWith("data:image")) {
                    ImageSaver imageSaver = saveImageClickListener.outer.saver;
                    String str = imageSaver.extraUrl;
                    // For a URL shaped like data:image/png;base64,payload, split[1] is the text
                    // after the first comma; with no comma the index throws, is caught, and bitmap
                    // stays null, which saveBitmap's granted path reports with the failure toast.
                    String[] split = str.split(",");
                    Bitmap bitmap = null;
                    try {
                        byte[] decode = Base64.decode(split[1], Base64.DEFAULT);
                        bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ImageSaver.saveImageWithPermission(saveImageClickListener.outer.saver, bitmap);
                }
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                ImageSaver.saveImageWithPermission(clickListener.outer.saver, bitmap);
            }
        }
    }
}
