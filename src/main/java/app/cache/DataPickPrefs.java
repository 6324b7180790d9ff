/*
 * Hands out one lazily created, process-wide handle to the private "dataPick" preferences file,
 * using the same double-checked locking as DataPickCache. AppContext.context must be set before
 * the first getInstance call.
 */
package app.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.internal.AppContext;

public final class DataPickPrefs {

    public static volatile DataPickPrefs instance;
    public final SharedPreferences preferences;

    public DataPickPrefs() {
        preferences = AppContext.context.getSharedPreferences("dataPick", Context.MODE_PRIVATE);
    }

    public static DataPickPrefs getInstance() {
        if (instance == null) {
            synchronized (DataPickPrefs.class) {
                if (instance == null) {
                    instance = new DataPickPrefs();
                }
            }
        }
        return instance;
    }

}
