package pool;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.LruCache;

import java.util.ArrayDeque;

public final class KeyPoolCache extends LruCache {
    // Evicted keys go back into the shared key pool for reuse.
    @Override
    public void onItemEvicted(@NonNull Object key, @Nullable Object v) {
        ModelCache.Key modelKey = (ModelCache.Key) key;
        ArrayDeque queue = ModelCache.Key.pool;
        // This locks the same queue that Key.obtain polls, so offers and polls never interleave.
        synchronized (queue) {
            queue.offer(modelKey);
        }
    }

    public KeyPoolCache(long size) {
        super(size);
    }
}
