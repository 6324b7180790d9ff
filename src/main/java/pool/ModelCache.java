/*
 * Holds a KeyPoolCache created with size 500 and a pooled Key type. Key.obtain reuses keys from a
 * shared deque, and KeyPoolCache puts keys back into that deque when it evicts them. Keys compare
 * equal by model, width and height.
 */
package pool;

import androidx.annotation.VisibleForTesting;

import util.DimensionUtil;

import java.util.ArrayDeque;

public final class ModelCache<A, B> {
    public final KeyPoolCache cache = new KeyPoolCache(500L);

    @VisibleForTesting
    public static final class Key<A> {
        public static final ArrayDeque<Key<?>> pool;
        public A model;
        public int width;
        public int height;

        static {
            // Reading the field forces DimensionUtil's class initialisation.
            char[] chars = DimensionUtil.CHARS;
            pool = new ArrayDeque(0);
        }

        public static Key obtain(Object model) {
            Key key;
            ArrayDeque deque = pool;
            synchronized (deque) {
                // The poll happens under the pool's lock because eviction offers keys back from
                // KeyPoolCache. An empty pool returns null, so a new Key is made.
                key = (Key) pool.poll();
            }
            if (key == null) {
                key = new Key();
            }

            key.model = model;
            // Both dimensions are reset to 0 so a reused key keeps none of its previous size.
            // Callers set them after obtain.
            key.height = key.width = 0;
            return key;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof Key) {
                Key<A> other = (Key) o;
                // Dimensions are compared before model.equals, which is called on this key's
                // model, so that model must be non-null.
                if (this.width != other.width || this.height != other.height || !this.model.equals(other.model)) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            // For example, height 2, width 3 and a model hash of 5 give (2*31+3)*31+5 = 65*31+5 =
            // 2020.
            return (this.height * 31 + this.width) * 31 + this.model.hashCode();
        }
    }

}
