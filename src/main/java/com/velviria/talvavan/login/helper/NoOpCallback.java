/*
 * Discards a successful reply: only onSuccess is overridden, and its body is empty.
 */
package com.velviria.talvavan.login.helper;

import callback.HttpCallback;
import app.net.CallResult;

public final class NoOpCallback extends HttpCallback {
    @Override
    public void onSuccess(CallResult<String> result) {

    }
}
