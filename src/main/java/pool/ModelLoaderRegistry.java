/*
 * Wraps a g_2 instance, built from the given throwable-list pool, and answers model-loader lookups
 * by delegating to it. It also owns an EntryCache that maps a model class to a list of loaders.
 */
package pool;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.g_2;
import com.bumptech.glide.util.pool.FactoryPools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ModelLoaderRegistry {
    public final EntryCache entryCache;
    public final g_2 factory;

    public ModelLoaderRegistry(@NonNull FactoryPools.b_2 throwableListPool) {
        g_2 multiFactory = new g_2(throwableListPool);
        this.entryCache = new EntryCache();
        this.factory = multiFactory;
    }

    @NonNull
    public synchronized <A> ArrayList<ModelLoader<A, ?>> getModelLoaders(@NonNull Class<A> modelClass) {
        return this.factory.d(modelClass);
    }

    public static final class EntryCache {
        public final HashMap<Class<?>, EntryCache.ModelLoaderEntry<?>> entries = new HashMap<>();

        public static final class ModelLoaderEntry<Model> {
            /**
             * Holds the list reference exactly as passed to the constructor.
             */
            public final List<ModelLoader<Model, ?>> loaders;

            public ModelLoaderEntry(List<ModelLoader<Model, ?>> loaders) {
                this.loaders = loaders;
            }
        }
    }
}
