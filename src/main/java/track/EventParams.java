/*
 * Holds an event's string parameters; putParam overwrites any existing value for the same key.
 */
package track;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

public class EventParams {
    public final ArrayMap<String, String> params = new ArrayMap<>();

    public final void putParam(@NonNull String key, @NonNull String value) {
        params.put(key, value);
    }
}
