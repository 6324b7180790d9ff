package com.velviria.talvavan.login.fragment;

import android.app.Activity;
import android.app.Dialog;

import com.velviria.talvavan.login.core.LoginMsgHandler;

import oms.mmc.shanyan.ShanYanLogin;

public final class LoginResultCallback implements ShanYanLogin.OnLoginCallback {
    private final Activity activity;
    private final Dialog dialog;

    public LoginResultCallback(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    // 1000 is the carrier token, whose exchange for a login is not in the tree; any other code leads to the other ways.
    @Override
    public void onLoginResult(int code, String result) {
        dialog.dismiss();
        if (code != 1000) {
            LoginMsgHandler.getInstance().msgClick.goOldLogin(activity);
            activity.finish();
        }
    }
}
