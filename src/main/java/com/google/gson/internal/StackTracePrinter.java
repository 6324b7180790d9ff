package com.google.gson.internal;

/**
 * Prints a caught error's stack trace.
 */
public final class StackTracePrinter {
    private StackTracePrinter() {
    }

    public static void print(Throwable throwable) {
        if (throwable != null) {
            throwable.printStackTrace();
        }
    }
}
