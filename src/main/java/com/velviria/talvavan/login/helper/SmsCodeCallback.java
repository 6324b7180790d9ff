/*
 * Handles the reply to an SMS code request. Both branches first check that the context is still
 * present, then dismiss the progress indicator. Success tells receiveNet that the code was sent,
 * if a listener was given. On error the reply is parsed, and one specific error code makes the
 * helper request a picture verification code instead of showing the message.
 */
package com.velviria.talvavan.login.helper;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import callback.HttpCallback;
import errors.ErrorMessageParser;
import app.net.CallResult;
import ui.toast.ToastManager;

public final class SmsCodeCallback extends HttpCallback {
    public final LoginUIHelper helper;
    public final Context context;
    public final LoginUIHelper.IReceiveNet receiveNet;
    public final ToastManager errorHandler;

    public SmsCodeCallback(LoginUIHelper helper, FragmentActivity context, LoginUIHelper.IReceiveNet receiveNet, ToastManager errorHandler) {
        this.helper = helper;
        this.context = context;
        this.receiveNet = receiveNet;
        this.errorHandler = errorHandler;
    }

    @Override
    public void onError(CallResult<String> result) {
        if (LoginUIHelper.isContextGone(context)) {return;}
        helper.dismissProgress();
        ErrorMessageParser.ParsedError result2 = ErrorMessageParser.parse(result);
        // Only code 304072 switches to the picture code request with the same receiveNet; every
        // other code shows the parsed message through errorHandler.
        if (result2.code == 304072) {
            helper.requestPicVerifyCode(context, receiveNet);
        } else {
            errorHandler.showText(context, result2.message);
        }
    }

    @Override public void onSuccess(CallResult<String> result) {
        if (LoginUIHelper.isContextGone(context)) {return;}
        helper.dismissProgress();
        if (receiveNet != null) {
            receiveNet.hasSendCode();
        }
    }
}
