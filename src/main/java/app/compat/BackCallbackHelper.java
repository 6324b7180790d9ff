package app.compat;

import android.window.OnBackInvokedDispatcher;

import androidx.appcompat.app.o_2;

public final class BackCallbackHelper {
    public static void registerBackCallback(
            OnBackInvokedDispatcher receiver, o_2 object) {
        // PRIORITY_OVERLAY puts this callback ahead of default-priority back callbacks.
        receiver.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, object);
    }
}
