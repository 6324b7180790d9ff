/*
 * Creates one AppContextRef on first request and returns that same wrapper on every call after it.
 * Creation and reads happen under a lock on the singleton instance, so concurrent first calls
 * cannot build two wrappers.
 */
package app.context;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public final class ContextRefManager {

    public static final ContextRefManager instance = new ContextRefManager();

    @Nullable
    public AppContextRef contextRef = null;

    @NonNull
    @KeepForSdk
    public static AppContextRef getContextRef(@NonNull Context context) {
        ContextRefManager manager = instance;
        AppContextRef ref;
        synchronized (manager) {
            // Only the first caller's context is used. Later calls ignore their argument and get
            // the cached ref, even if they pass a different context.
            if (manager.contextRef == null) {
                // Prefer the application context so no activity is retained
                Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                manager.contextRef = new AppContextRef(appContext);
            }
            ref = manager.contextRef;
        }
        return ref;
    }

}
