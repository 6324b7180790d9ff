/*
 * Handles a click on the ShanYan SDK's custom other-login view by dismissing the given progress
 * dialog and running the supplied QuickLoginOtherMethodAction.
 */
package com.velviria.talvavan.login.fragment;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.login.cancel.QuickLoginOtherMethodAction;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

public final class OtherLoginListener implements ShanYanCustomInterface {
    private final Dialog dialog;
    private final QuickLoginOtherMethodAction otherWays;

    public OtherLoginListener(Dialog dialog, QuickLoginOtherMethodAction otherWays) {
        this.dialog = dialog;
        this.otherWays = otherWays;
    }

    @Override
    public void onClick(Context context, View view) {
        // Dismissed first so the progress dialog does not stay up over whatever the action opens.
        dialog.dismiss();
        otherWays.onDebouncedClick();
    }
}
