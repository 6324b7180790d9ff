/*
 * Listens for the login action broadcast and passes its login type to a listener. By default the
 * listener is a LoginTypeRefresher, which refreshes the MMCHttp token headers and params. A
 * broadcast is acted on only if its action matches and its target package extra equals this app's
 * package name.
 */
package com.velviria.talvavan.login.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public final class LoginActionReceiver extends BroadcastReceiver {
    public final HttpParamsManager.LoginTypeListener listener;

    /** The manifest's instance: it keeps MMCHttp's common params in step with the login state. */
    public LoginActionReceiver() {
        this(new LoginTypeRefresher(new HttpParamsManager()));
    }

    public LoginActionReceiver(LoginTypeRefresher loginTypeRefresher) {
        this.listener = loginTypeRefresher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {return;}

        // -1 marks a broadcast that is not the login action; with it the listener is not called.
        int loginType = -1;
        if ("mmc.talvavan.login.action".equals(intent.getAction())) {
            // Only handle broadcasts addressed to this package
            String targetPkg = intent.getStringExtra("talvavan_login_pkg");
            if (TextUtils.isEmpty(targetPkg) || !targetPkg.equals(context.getPackageName())) {
                return;
            }
            // A missing type extra gives 0, which still reaches the listener.
            loginType = intent.getIntExtra("talvavan_login_type", 0);
        }
        if (listener != null && loginType != -1) {
            listener.onLoginType(loginType);
        }
    }
}
