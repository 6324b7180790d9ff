/*
 * Wraps an ImageSaver and a bitmap as a no-argument Kotlin function that saves the bitmap when
 * invoked and returns null.
 */
package oms.mmc.web;

import android.graphics.Bitmap;

import kotlin.jvm.functions.Function0;

public final class BitmapActionFunction implements Function0 {
    public final ImageSaver owner;
    public final Bitmap bitmap;

    public BitmapActionFunction(ImageSaver owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public final Object invoke() {
        owner.saveBitmap(bitmap);
        return null;
    }
}
