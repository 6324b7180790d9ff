/*
 * Wraps a non-null Context in an immutable holder; ContextRefManager creates and shares one
 * instance of it.
 */
package app.context;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public final class AppContextRef {

    @NonNull
    public final Context context;

    public AppContextRef(@NonNull Context context) {
        this.context = context;
    }

}
