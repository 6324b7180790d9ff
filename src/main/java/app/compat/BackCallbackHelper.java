/*
 * Registers a back-invoked callback on a dispatcher at overlay priority, so it runs ahead of
 * callbacks registered at default priority.
 */
package app.compat;

import android.window.OnBackInvokedDispatcher;

import android.window.OnBackInvokedCallback;

public final class BackCallbackHelper {
    public static void registerBackCallback(
            OnBackInvokedDispatcher receiver, OnBackInvokedCallback object) {
        receiver.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, object);
    }
}
