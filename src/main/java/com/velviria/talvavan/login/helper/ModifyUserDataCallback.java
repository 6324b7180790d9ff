/*
 * Handles the server reply to a request that changes the user's data, on behalf of a LoginUIHelper
 * flow. Each outcome first returns early if the context is gone, then dismisses the helper's
 * progress indicator. A failure tells the data callback and shows the parsed error message as a
 * toast. Success asks the helper to fetch the user info again, through the same callback.
 */
package com.velviria.talvavan.login.helper;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import callback.HttpCallback;
import errors.ErrorMessageParser;
import app.net.CallResult;
import ui.toast.ToastManager;

public final class ModifyUserDataCallback extends HttpCallback {
    public final LoginUIHelper helper;

    public final Context context;
    public final LoginUIHelper.IGetUserData dataCallback;

    public ModifyUserDataCallback(LoginUIHelper helper, FragmentActivity context, LoginUIHelper.IGetUserData dataCallback) {
        this.helper = helper;
        this.context = context;
        this.dataCallback = dataCallback;
    }

    @Override public void onError(CallResult<String> result) {
        if (LoginUIHelper.isContextGone(context)) {return;}
        helper.dismissProgress();
        dataCallback.onModifyFail();
        ToastManager.getInstance().showText(context, ErrorMessageParser.parse(result).message);
    }

    @Override public void onSuccess(CallResult<String> result) {
        if (LoginUIHelper.isContextGone(context)) {return;}
        helper.dismissProgress();
        // The result of the change reaches dataCallback only through this second request, not from
        // this reply's body.
        helper.requestUserInfo(context, dataCallback);
    }
}
