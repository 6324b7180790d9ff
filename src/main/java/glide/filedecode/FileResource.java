/*
 * Wraps an existing File as a Glide Resource so the file itself can be a decode result; nothing is
 * pooled or freed.
 */
package glide.filedecode;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;

public final class FileResource implements Resource<File> {
    public final File file;

    public FileResource(File file) {
        // A null file is rejected at construction, so get() and getResourceClass() never see null.
        if (file == null) {
            throw new NullPointerException("Argument must not be null");
        } else {
            this.file = file;
        }
    }

    @Override
    public final Class<File> getResourceClass() {
        // This is the runtime class of the given file, which may be a subclass of File.
        return (Class<File>) file.getClass();
    }

    @Override
    public final File get() {
        return file;
    }

    @Override
    public final int getSize() {
        // A fixed size of 1 is reported whatever the file's length.
        return 1;
    }

    /**
     * Left empty, so the file on disk is neither deleted nor released when this resource is
     * recycled.
     */
    @Override
    public final void recycle() {

    }
}
