package com.google.gson.internal;

/**
 * Prints a caught error's stack trace.
 */
public final class a_2 {
    private a_2() {
    }

    public static void a(Throwable throwable) {
        if (throwable != null) {
            throwable.printStackTrace();
        }
    }
}
