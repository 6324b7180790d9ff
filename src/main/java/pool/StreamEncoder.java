/*
 * Writes a Glide InputStream to a file for the disk cache. It copies through a 64 KiB byte buffer
 * borrowed from the shared ArrayPool. The buffer goes back to the pool whether the copy succeeds
 * or fails.
 */
package pool;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamEncoder implements Encoder {
    public final ArrayPool pool;

    public StreamEncoder(ArrayPool pool) {
        this.pool = pool;
    }

    @Override
    public boolean encode(@NonNull Object data, @NonNull File file, @NonNull com.bumptech.glide.load.Options options) {
        InputStream is = (InputStream) data;
        // The 65536-byte buffer is borrowed here, and the finally block puts it back on every
        // path.
        byte[] buffer = this.pool.get(65536, byte[].class);
        boolean error = false;
        OutputStream os = null;

        try {
            os = new FileOutputStream(file);

            while (true) {
                int read;
                if ((read = is.read(buffer)) == -1) {
                    // The flag becomes true only when read reports end of stream. encode therefore
                    // returns true after a full copy and false when an IOException interrupts it,
                    // including a failure to open the file.
                    error = true;
                    break;
                }

                os.write(buffer, 0, read);
            }

            os.close();
        } catch (IOException e) {
            // 3 is Log.DEBUG, so the failure is logged only when debug logging is enabled for this
            // tag.
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (os != null) {
                try {
                    // On success the stream is already closed. Closing a FileOutputStream a second
                    // time has no effect.
                    os.close();
                } catch (IOException ignored) {
                }
            }
            this.pool.put(buffer);
        }
        return error;
    }
}
