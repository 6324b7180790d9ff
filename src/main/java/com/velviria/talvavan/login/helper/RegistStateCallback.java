/*
 * Reports whether a registration check succeeded: hasRegist(true) on a successful reply and
 * hasRegist(false) on an error, each after dismissing the helper's progress indicator. If the
 * context is gone, neither branch does anything. The reply body is not read, so every error reply
 * counts as not registered.
 */
package com.velviria.talvavan.login.helper;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import callback.HttpCallback;
import app.login.cancel.LoginCommonRegistStateListener;
import app.net.CallResult;

public final class RegistStateCallback extends HttpCallback {
    public final LoginUIHelper helper;
    public final Context context;
    public final LoginUIHelper.IRegistState registCallback;

    /**
     * The listener is stored as IRegistState, so the LoginCommonRegistStateListener passed in must
     * be of that type.
     */
    public RegistStateCallback(LoginUIHelper helper, FragmentActivity context, final LoginCommonRegistStateListener registStateCallback) {
        this.helper = helper;
        this.context = context;
        this.registCallback = registStateCallback;
    }

    @Override public void onError(CallResult<String> result) {
        if (LoginUIHelper.isContextGone(context)) {return;}
        helper.dismissProgress();
        registCallback.hasRegist(false);
    }

    @Override public void onSuccess(CallResult<String> result) {
        if (LoginUIHelper.isContextGone(context)) {return;}
        helper.dismissProgress();
        registCallback.hasRegist(true);
    }
}
