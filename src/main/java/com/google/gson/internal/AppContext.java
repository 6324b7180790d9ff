package com.google.gson.internal;

import android.content.Context;

/**
 * Holds the application context for the analytics and caches; the application sets it at start.
 */
public final class AppContext {
    public static Context context;
}
