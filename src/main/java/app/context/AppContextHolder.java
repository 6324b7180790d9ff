/*
 * Holds a nullable process-wide Boolean flag and a Context in static fields, with no logic of its
 * own.
 */
package app.context;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public final class AppContextHolder {

    @Nullable
    public static Boolean cachedFlag;
    public static Context cachedContext;
}
