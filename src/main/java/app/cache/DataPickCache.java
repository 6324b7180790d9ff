/*
 * Gives the whole process one lazily created handle to the private "dataPickCache" preferences
 * file, and blanks the log strings stored in it. getInstance uses double-checked locking on a
 * volatile field. Edits go through apply, so they are written asynchronously.
 */
package app.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.internal.AppContext;

public final class DataPickCache {

    public static volatile DataPickCache instance;
    public final SharedPreferences preferences;

    /**
     * Reads AppContext.context, so that must be set before the first getInstance call.
     */
    public DataPickCache() {
        preferences = AppContext.context.getSharedPreferences("dataPickCache", Context.MODE_PRIVATE);
    }

    public static DataPickCache getInstance() {
        if (instance == null) {
            synchronized (DataPickCache.class) {
                if (instance == null) {
                    instance = new DataPickCache();
                }
            }
        }
        return instance;
    }

    public final void clearLogStr() {
        // Stores an empty string rather than removing the key, and leaves "logStr" untouched.
        preferences.edit()
                .putString("logStrCache", "")
                .apply();
    }

    /**
     * Empties the stored logs, both the failed upload ("logStr") and the rolling copy ("logStrCache").
     */
    public final void clear() {
        preferences.edit()
                .putString("logStr", "")
                .putString("logStrCache", "")
                .apply();
    }
}
