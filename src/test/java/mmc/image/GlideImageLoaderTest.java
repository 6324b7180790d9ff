/*
 * Tests GlideImageLoader against an ApiServer route that serves a 40×40 solid red PNG. setUp
 * resets Glide and reuses, or installs, the loader held by the ImageLoaderManager singleton.
 * addView puts ImageViews into one vertical column on the activity, and await idles the main
 * looper until a view shows a bitmap of the served size. The checks read pixels: a transparent
 * corner with a red interior shows that rounding or corner cutting was applied. Native graphics
 * mode makes bitmap creation, compression and pixel reads real.
 */
package mmc.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.TimeUnit;

import imageloader.ImageLoaderManager;
import stubserver.ApiServer;

/** I3: GlideImageLoader, taken from ImageLoaderManager as its callers do, loads a served image into views and a callback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideImageLoaderTest {
    /**
     * Sets the served image's width and height and each view's size, and await matches a loaded
     * bitmap against it.
     */
    private static final int SIZE = 40;
    private FragmentActivity activity;
    private GlideImageLoader loader;

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        ApiServer.register("/infra-test/img", exchange -> {
            // The image is made and compressed on every request; the content length is sent before
            // the bytes are written.
            Bitmap red = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            red.compress(Bitmap.CompressFormat.PNG, 100, png);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.getResponseBody().close();
        });
        Glide.tearDown(); // Glide keeps the cache folder of the first test's application
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImageLoaderManager manager = ImageLoaderManager.Holder.INSTANCE;
        // The manager's loader outlives each test, so a new one is installed only when none is
        // set.
        if (manager.imageLoader == null) {
            manager.imageLoader = new GlideImageLoader();
        }
        loader = manager.imageLoader;
    }

    @Test
    public void loadsUrlPlainRoundCornerAndToBitmapThenClearsCache() throws Exception {
        // The job query gives this test a URL of its own, different from the radii test's.
        String url = "http://" + ApiServer.hostAndPort() + "/infra-test/img?job=i3";
        ImageView plain = addView();
        ImageView round = addView();
        ImageView corner = addView();
        Bitmap[] callback = new Bitmap[1];
        loader.loadUrlImage(activity, plain, url, 0);
        // The placeholder is a bitmap too, so await has to tell it apart by size.
        loader.loadUrlImageToRound(activity, round, url, R.mipmap.base_def_img_rect);
        // The corner config applies to loads made after this call, which is why the plain and
        // round loads come before it.
        loader.setLoadConfig(LoadConfig.getCornerConfig(10));
        loader.loadUrlImage(activity, corner, url, 0);
        loader.loadImageToBitmap(activity, url, new LoadImageCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                callback[0] = bitmap;
            }

            @Override
            public void onFail() {
                fail("bitmap load failed");
            }
        });

        Bitmap plainBitmap = await(plain);
        Bitmap roundBitmap = await(round);
        Bitmap cornerBitmap = await(corner);
        // Polls the callback up to 250 times, 20 ms of looper time each.
        for (int i = 0; i < 250 && callback[0] == null; i++) ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        assertNotNull(callback[0]);
        assertEquals(SIZE, callback[0].getWidth());
        assertEquals(Color.RED, plainBitmap.getPixel(0, 0));
        // The round image's corner pixel is transparent while its centre stays red.
        assertEquals(0, Color.alpha(roundBitmap.getPixel(0, 0)));
        assertEquals(Color.RED, roundBitmap.getPixel(roundBitmap.getWidth() / 2, roundBitmap.getHeight() / 2));
        assertEquals(0, Color.alpha(cornerBitmap.getPixel(0, 0)));
        // With a 10 px radius only the corners are cut, so the middle of the left edge, (0, 20),
        // stays red.
        assertEquals(Color.RED, cornerBitmap.getPixel(0, SIZE / 2));

        File diskCache = new File(activity.getCacheDir(), "image_manager_disk_cache");
        // Loading the image leaves more than one file in Glide's disk cache, so clearing it can be
        // observed.
        assertTrue(diskCache.list().length > 1);
        // clearMemoryCache is run on its own thread; the next test shows that a call on the main
        // thread throws.
        Thread clearer = new Thread(() -> loader.clearMemoryCache(activity));
        clearer.start();
        clearer.join(5000);
        assertTrue(diskCache.list() == null || diskCache.list().length <= 1); // only Glide's journal is left
    }

    @Test(expected = IllegalArgumentException.class)
    public void clearingTheCacheOnTheMainThreadIsRefused() {
        // Called on the test's main thread, this must throw IllegalArgumentException.
        loader.clearMemoryCache(activity);
    }

    @Test
    public void cornerRadiiOfOneUrlAreCachedApart() throws Exception {
        String url = "http://" + ApiServer.hostAndPort() + "/infra-test/img?job=radii";
        // With a 2 px radius, pixel (3, 3) lies past the corner's cut, so it stays red.
        loader.setLoadConfig(LoadConfig.getCornerConfig(2));
        ImageView small = addView();
        loader.loadUrlImage(activity, small, url, 0);
        Bitmap smallBitmap = await(small);
        // With a 16 px radius the arc's centre is (16, 16), and (3, 3) lies about 18.4 px from it,
        // outside the arc, so the pixel is cut. It could only stay red if the first result were
        // reused from the cache.
        loader.setLoadConfig(LoadConfig.getCornerConfig(16));
        ImageView large = addView();
        loader.loadUrlImage(activity, large, url, 0);
        Bitmap largeBitmap = await(large);
        assertEquals(Color.RED, smallBitmap.getPixel(3, 3));
        assertNotEquals(Color.RED, largeBitmap.getPixel(3, 3));
    }

    private ImageView addView() {
        ImageView view = new ImageView(activity);
        // The column is found by the id it gets on first use, so later views join the same column.
        LinearLayout column = activity.findViewById(0x7f0f0001);
        if (column == null) {
            column = new LinearLayout(activity);
            column.setId(0x7f0f0001);
            column.setOrientation(LinearLayout.VERTICAL);
            activity.setContentView(column);
        }
        column.addView(view, new FrameLayout.LayoutParams(SIZE, SIZE));
        return view;
    }

    /**
     * Tries up to 250 rounds of a 20 ms looper idle and a 10 ms sleep, about 7.5 seconds, then
     * fails.
     */
    private static Bitmap await(ImageView view) {
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Drawable drawable = view.getDrawable();
            // the placeholder is a bitmap too, but not the served image's size
            if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getWidth() == SIZE) return ((BitmapDrawable) drawable).getBitmap();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("image not loaded");
    }
}
