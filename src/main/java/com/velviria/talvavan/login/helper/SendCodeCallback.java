/*
 * Handles the reply to a verification code send started by LoginUIHelper.sendVerifyCode. It does
 * nothing once the context is gone; otherwise it closes the helper's progress dialog. On success
 * it tells the IReceiveNet, when one is set, that the code went out.
 */
package com.velviria.talvavan.login.helper;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.net.CallResult;
import callback.HttpCallback;
import errors.ErrorMessageParser;
import ui.toast.ToastManager;

public final class SendCodeCallback extends HttpCallback {

    public final LoginUIHelper helper;
    public final Context context;
    public final LoginUIHelper.IReceiveNet net;
    public final ToastManager toaster;

    public SendCodeCallback(LoginUIHelper helper, FragmentActivity fragmentActivity, LoginUIHelper.IReceiveNet net, ToastManager toaster) {
        this.helper = helper;
        this.context = fragmentActivity;
        this.net = net;
        this.toaster = toaster;
    }

    @Override
    public void onSuccess(CallResult<String> response) {
        if (LoginUIHelper.isContextGone(context)) return;
        helper.dismissProgress();
        if (net != null) {
            net.hasSendCode();
        }
    }

    @Override
    public void onError(CallResult<String> response) {
        if (LoginUIHelper.isContextGone(context)) return;
        helper.dismissProgress();
        ErrorMessageParser.ParsedError error = ErrorMessageParser.parse(response);
        // Error code 304072 starts the picture-code flow with the same receiver instead of showing
        // a toast; any other code shows the server's message.
        switch (error.code) {
            case 304072:
                helper.requestPicVerifyCode(context, net);
                break;
            default:
                toaster.showText(context,error.message);
        }
    }
}
