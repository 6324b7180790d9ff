/*
 * Adapts HttpParamsManager to LoginTypeListener: whatever the login type's value, it only
 * reapplies the current access token to the shared HTTP client.
 */
package com.velviria.talvavan.login.http;

public final class LoginTypeRefresher implements HttpParamsManager.LoginTypeListener {
    public final HttpParamsManager paramsManager;

    public LoginTypeRefresher(HttpParamsManager paramsManager) {
        this.paramsManager = paramsManager;
    }

    @Override
    public void onLoginType(int loginType) {
        paramsManager.applyLoginToken();
    }
}
