/*
 * Lets Glide read a ByteBuffer again: each rewindAndGet moves the position back to zero and
 * returns the same buffer. The nested factory builds one rewinder per buffer.
 */
package data.buffer;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferRewinder
implements DataRewinder<ByteBuffer> {
    public final ByteBuffer buffer;

    public ByteBufferRewinder(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public void cleanup() {
    }

    /**
     * The cast to Buffer calls Buffer.position rather than the ByteBuffer override added in Java
     * 9, which older runtimes lack. The limit is left unchanged.
     */
    @Override
    @NonNull
    public ByteBuffer rewindAndGet() {
        ((Buffer) this.buffer).position(0);
        return this.buffer;
    }

    public static final class ByteBufferRewinderFactory
    implements Factory<ByteBuffer> {
        @Override
        @NonNull
        public DataRewinder<ByteBuffer> build(ByteBuffer value) {
            return new ByteBufferRewinder(value);
        }

        @Override
        @NonNull
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }
    }

}
