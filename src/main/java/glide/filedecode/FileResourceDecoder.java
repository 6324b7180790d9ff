/*
 * Glide decoder that turns a File source into a File resource, with no reading or transformation,
 * by wrapping it in FileResource.
 */
package glide.filedecode;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;

public final class FileResourceDecoder implements ResourceDecoder<File, File> {
    @Override
    public final Resource<File> decode(@NonNull File source, int width, int height, @NonNull Options options) {
        // Width, height and options are ignored, and the source is wrapped as it is.
        return new FileResource(source);
    }

    @Override
    public final boolean handles(@NonNull File source, @NonNull Options options) {
        // Never declines, so every File source offered to this decoder is accepted.
        return true;
    }
}
