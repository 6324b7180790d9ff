/*
 * A process-wide accessor for the Google sign-in shared preferences file. getInstance creates the
 * single instance under a static lock from the application context, and string lookups go through
 * a per-instance lock.
 */
package app.signin;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import androidx.core.util.Preconditions;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.errorprone.annotations.concurrent.GuardedBy;

import java.util.concurrent.locks.ReentrantLock;

@KeepForSdk
public final class SignInPrefs {
    @GuardedBy("mLk")
    public final SharedPreferences prefs;
    public final ReentrantLock lock = new ReentrantLock();
    public static final ReentrantLock staticLock = new ReentrantLock();

    @GuardedBy("sLk")
    @Nullable
    public static SignInPrefs instance = null;

    @VisibleForTesting
    public SignInPrefs(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        this.prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    @Nullable
    public final String getString(@NonNull String str) {
        lock.lock();
        try {
            // Returns null when the key is absent.
            return this.prefs.getString(str, null);
        } finally {
            lock.unlock();
        }
    }

    @NonNull
    @KeepForSdk
    public static SignInPrefs getInstance(@NonNull Context context) {
        // A null context fails here, before the static lock is taken.
        Preconditions.checkNotNull(context);
        ReentrantLock reentrantLock = staticLock;
        reentrantLock.lock();
        try {
            if (instance == null) {
                // Using the application context means the instance does not keep the caller's
                // activity or service; later calls ignore their context and return the first
                // instance.
                instance = new SignInPrefs(context.getApplicationContext());
            }
            return instance;
        } finally {
            reentrantLock.unlock();
        }
    }
}
