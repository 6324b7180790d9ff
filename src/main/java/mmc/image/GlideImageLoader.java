/*
 * Implements ImageLoader on top of Glide. Each load clones a base RequestOptions, adds placeholder
 * and error images and an optional shape transform, then loads a URL, file or resource into an
 * ImageView or, for bitmaps, into a CallbackTarget. loadFileImage and loadUrlImage also read a
 * one-shot LoadConfig stored by setLoadConfig and clear it afterwards. So setLoadConfig must be
 * called right before the load it should shape, on the same thread. RoundedCornerTransform does
 * the rounding, with a pixel radius and an optional centre crop, and feeds both into Glide's cache
 * keys.
 */
package mmc.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.security.MessageDigest;

public class GlideImageLoader implements ImageLoader {
    private static final long serialVersionUID = 6785386342729186225L;
    /**
     * Base options: GIF animation off, memory cache on, disk cache for all data. Every method that
     * uses them clones first, so per-call placeholders and transforms never leak into later
     * requests.
     */
    private RequestOptions mOptions;
    /**
     * The pending config for the next loadFileImage or loadUrlImage. Those two calls reset it to
     * null; the other load methods neither read nor clear it.
     */
    private LoadConfig mLoadConfig;

    public GlideImageLoader() {
        mOptions = new RequestOptions().set(GifOptions.DISABLE_ANIMATION, Boolean.TRUE).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    private String replaceEscape(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url.replaceAll("\\\\", "");
    }

    /**
     * 清理磁盘缓存，须在后台线程调用
     */
    @Override
    public void clearMemoryCache(Activity activity) {
        Glide glide = Glide.get(activity);
        // Glide.clearDiskCache must run off the main thread, so a call made on the main looper is
        // rejected with IllegalArgumentException. Glide.get has already run by that point.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on a background thread");
        }
        glide.clearDiskCache();
    }

    /**
     * 加载drawable资源图片
     *
     * @param imageView   需要加载图片的view
     * @param drawableRes drawable的资源ID
     */
    @Override
    public void loadDrawableResId(Activity activity, ImageView imageView, int drawableRes) {
        RequestManager with = Glide.with(activity);
        // Boxing to Integer selects Glide's resource-id load overload. No base options are
        // applied, so there is no placeholder or error image.
        Integer drawableRes1 = drawableRes;
        with.as(Drawable.class).load(drawableRes1).into(imageView);
    }

    /**
     * 加载文件图片
     *
     * @param pathIv      需要加载图片的view
     * @param path        图片路径
     */
    @Override
    public void loadFileImage(Activity activity, ImageView pathIv, String path, int defaultPic) {
        RequestOptions options = mOptions.clone();
        // A positive defaultPic serves as both placeholder and error image. Zero or a negative
        // value sets neither, unlike loadUrlImage.
        if (defaultPic > 0) {
            options = options.placeholder(defaultPic).error(defaultPic);
        }
        // Only corner rounding applies here; the config's centre-crop flag is read only by
        // loadUrlImage.
        if (this.mLoadConfig != null && this.mLoadConfig.isLoadToCorner()) {
            RoundedCornerTransform bitmapTransformation = new RoundedCornerTransform();
            // A non-zero config radius is used as-is as a pixel value, replacing the 8dp default
            // that the constructor scales by screen density. For example, 12 gives 12px, while the
            // default on a density-3 screen gives 24px.
            if (this.mLoadConfig.getCornerRadius() != 0) {
                bitmapTransformation.radius = this.mLoadConfig.getCornerRadius();
            }
            options = options.transform(bitmapTransformation);
        }
        // Cleared before loading so the config shapes only this request.
        this.mLoadConfig = null;
        RequestManager with = Glide.with(activity);
        File file = new File(path);

        with.as(Drawable.class).load(file).apply(options).into(pathIv);
    }

    public void loadGif(Activity activity, ImageView imageView, int id) {
        RequestManager with = Glide.with(activity);
        RequestBuilder<GifDrawable> drawableRequestBuilder = with.as(GifDrawable.class);
        // Requests a GifDrawable with locked decode options. The base options, and with them the
        // disabled animation, are not applied here, so the GIF plays.
        RequestBuilder<GifDrawable> gifRequest = drawableRequestBuilder.apply(RequestOptions.decodeTypeOf(GifDrawable.class).lock());
        gifRequest.load(id).into(imageView);
    }

    /**
     * 将图片地址变为 Bitmap
     *
     * @param path     图片路径
     */
    @Override
    public void loadImageToBitmap(Activity activity, String path, final LoadImageCallback callback) {
        String replaceUrl = replaceEscape(path);
        RequestManager with = Glide.with(activity);
        // Decoding as Bitmap is what makes CallbackTarget's cast valid. The URL has its
        // backslashes stripped first, and no placeholder applies since there is no view.
        RequestBuilder<Bitmap> bitmapRequest = with.as(Bitmap.class).apply(RequestOptions.decodeTypeOf(Bitmap.class).lock());
        RequestBuilder<Bitmap> load = bitmapRequest.load(replaceUrl);
        load.into(new CallbackTarget(callback));
    }

    public void loadImageToGif(Activity activity, int id, ImageView gifView) {
        RequestManager with = Glide.with(activity);
        // The listener returns false from both callbacks, so Glide still sets the drawable or the
        // error on gifView as usual. Base options are not applied.
        RequestBuilder<Drawable> drawableRequestBuilder = with.as(Drawable.class).load(id).listener(new NoOpRequestListener());
        drawableRequestBuilder.into(gifView);
    }

    /**
     * 加载图片 网络图片
     *
     * @param pathIv      需要加载图片的view
     * @param path        图片路径
     */
    @Override
    @SuppressLint("CheckResult")
    public void loadUrlImage(Activity activity, ImageView pathIv, String path, int defaultPic) {
        String replaceUrl = replaceEscape(path);
        RequestOptions options = mOptions.clone();
        // A positive defaultPic is used as given, a negative one picks base_def_img_rect, and 0
        // sets none. Example: -1 shows base_def_img_rect while loading and on error.
        if (defaultPic > 0) {
            options = options.placeholder(defaultPic).error(defaultPic);
        } else if (defaultPic != 0) {
            options = options.placeholder(R.mipmap.base_def_img_rect).error(R.mipmap.base_def_img_rect);
        }
        if (this.mLoadConfig != null && this.mLoadConfig.isLoadToCorner()) {
            RoundedCornerTransform bitmapTransformation;
            // With centre crop, the transform first crops to the target size and then rounds. Both
            // branches start at 8dp.
            if (this.mLoadConfig.isFitCenterCrop()) {
                bitmapTransformation = new RoundedCornerTransform(8);
                bitmapTransformation.centerCrop = true;
            } else {
                bitmapTransformation = new RoundedCornerTransform();
            }
            if (this.mLoadConfig.getCornerRadius() != 0) {
                bitmapTransformation.radius = this.mLoadConfig.getCornerRadius();
            }
            options = options.transform(bitmapTransformation);
        }
        // Reset here as in loadFileImage, so the config affects only this load.
        this.mLoadConfig = null;

        RequestManager with = Glide.with(activity);
        RequestBuilder<Drawable> load = with.load(replaceUrl);
        load.apply(options).into(pathIv);
    }

    @Override
    public void loadUrlImageToCorner(Activity activity, ImageView pathIv, String path, int defaultPic) {
        String replaceUrl = replaceEscape(path);
        RequestOptions options = mOptions.clone();
        if (defaultPic > 0) {
            options = options.placeholder(defaultPic);
            options = options.error(defaultPic);
        } else if (defaultPic != 0) {
            options = options.placeholder(R.mipmap.base_def_img_rect);
            options = options.error(R.mipmap.base_def_img_rect);
        }
        // Always rounds with the 8dp default and ignores mLoadConfig, which stays pending for the
        // next loadFileImage or loadUrlImage.
        options = options.transform(new RoundedCornerTransform());
        RequestManager with = Glide.with(activity);
        RequestBuilder<Drawable> load = with.load(replaceUrl);
        load.apply(options).into(pathIv);
    }

    public void loadUrlImageToCornerWithCrop(Activity activity, ImageView pathIv, String path, int defaultPic,
                                             int cornerRadius) {
        String replaceUrl = replaceEscape(path);
        RequestOptions options = mOptions.clone();
        if (defaultPic > 0) {
            options = options.placeholder(defaultPic);
            options = options.error(defaultPic);
        } else if (defaultPic != 0) {
            options = options.placeholder(R.mipmap.base_def_img_rect);
            options = options.error(R.mipmap.base_def_img_rect);
        }
        // cornerRadius is in dp and scaled by density here, unlike the pixel radius taken from
        // LoadConfig. For example, 6 on a density-2 screen gives 12px, applied after the centre
        // crop.
        RoundedCornerTransform bitmapTransformation = new RoundedCornerTransform(cornerRadius);
        bitmapTransformation.centerCrop = true;
        options = options.transform(bitmapTransformation);
        RequestManager with = Glide.with(activity);
        RequestBuilder<Drawable> load = with.load(replaceUrl);
        load.apply(options).into(pathIv);
    }

    @Override
    public void loadUrlImageToCorner(Activity activity, ImageView pathIv, String path, int defaultPic,
                                     int cornerRadius) {
        String replaceUrl = replaceEscape(path);
        RequestOptions options = mOptions.clone();
        if (defaultPic > 0) {
            options = options.placeholder(defaultPic).error(defaultPic);
        } else if (defaultPic != 0) {
            options = options.placeholder(R.mipmap.base_def_img_rect).error(R.mipmap.base_def_img_rect);
        }
        // Rounds at the source size without cropping, with cornerRadius in dp.
        options = options.transform(new RoundedCornerTransform(cornerRadius));
        RequestManager with = Glide.with(activity);
        RequestBuilder<Drawable> load = with.load(replaceUrl);
        load.apply(options).into(pathIv);
    }

    @Override
    public void loadUrlImageToRound(Activity activity, ImageView pathIv, String path, int defaultPic) {
        String replaceUrl = replaceEscape(path);
        RequestOptions options = mOptions.clone();
        if (defaultPic > 0) {
            options = options.placeholder(defaultPic).error(defaultPic);
            // circleCrop is added only in the placeholder branches, so a defaultPic of 0 loads the
            // image without the circle crop.
            options = options.circleCrop();
        } else if (defaultPic != 0) {
            options = options.placeholder(R.mipmap.base_def_img_rect).error(R.mipmap.base_def_img_rect);
            options = options.circleCrop();
        }
        RequestManager with = Glide.with(activity);
        RequestBuilder<Drawable> load = with.load(replaceUrl);
        load.apply(options).into(pathIv);
    }

    @Override
    public void setLoadConfig(LoadConfig config) {
        // Stored until consumed by the next loadFileImage or loadUrlImage; passing null cancels a
        // pending config.
        mLoadConfig = config;
    }

    /**
     * Draws the bitmap inside a rounded rectangle. radius is in pixels, and when centerCrop is
     * true the bitmap is first cropped to the output size. Both fields take part in equality and
     * cache keys, so set them before handing the transform to Glide.
     */
    public static final class RoundedCornerTransform extends BitmapTransformation {
        public float radius;

        public boolean centerCrop;

        public RoundedCornerTransform() {
            this(8);
        }

        @Override
        public final Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // Without centerCrop, outWidth and outHeight are ignored and the result keeps the
            // source size.
            if (centerCrop) {
                toTransform = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
                return roundCorners(pool, toTransform);
            } else {
                return roundCorners(pool, toTransform);
            }
        }

        public final Bitmap roundCorners(BitmapPool pool, Bitmap source) {
            if (source == null) {
                return null;
            }
            // The pooled bitmap matches the source size. pool.get, unlike getDirty, returns
            // cleared pixels, so the area outside the rounded corners stays transparent.
            Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            // The shader maps source pixels one to one onto the canvas, so the rounded rect paints
            // exactly the source image with rounded corners. CLAMP would only matter outside the
            // source bounds, which the rect never reaches.
            BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);
            return bitmap;
        }

        // Radius and crop go into the cache keys, so each variant of an image is cached apart.
        @Override
        public final void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // Example: radius 24.0 with crop gives the string
            // mmc.image.GlideImageLoader$RoundedCornerTransform24.0true.
            messageDigest.update((RoundedCornerTransform.class.getName() + radius + centerCrop).getBytes(CHARSET));
        }

        @Override
        public boolean equals(Object o) {
            // Glide compares transforms by equals and hashCode for its memory cache, so both use
            // the same two fields as the disk key.
            return o instanceof RoundedCornerTransform && ((RoundedCornerTransform) o).radius == radius
                    && ((RoundedCornerTransform) o).centerCrop == centerCrop;
        }

        @Override
        public int hashCode() {
            return Float.floatToIntBits(radius) * 31 + (centerCrop ? 1 : 0);
        }

        public RoundedCornerTransform(int cornerDp) {
            // Converts dp to pixels with the system display density; for example, 8dp at density
            // 2.75 gives 22.0.
            radius = Resources.getSystem().getDisplayMetrics().density * cornerDp;
        }
    }
}
