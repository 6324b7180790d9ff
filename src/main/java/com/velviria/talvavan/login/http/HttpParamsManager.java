/*
 * Keeps the access token in the shared MMCHttp client's common headers and common params in step
 * with the login state. applyLoginToken first makes sure both collections exist. It then either
 * removes every token key, when the token is invalid or empty, or writes the current token under
 * two header names and two param names.
 */
package com.velviria.talvavan.login.http;

import android.text.TextUtils;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.velviria.talvavan.login.core.LoginMsgHandler;

import http.mmc.MMCHttp;

public final class HttpParamsManager {

    /**
     * Receives the login type that LoginActionReceiver reads from its broadcast.
     */
    public interface LoginTypeListener {
        void onLoginType(int loginType);
    }

    public static void applyLoginToken() {
        final MMCHttp client = MMCHttp.InstanceHolder.instance;
        // Both collections must exist before the put and remove calls below, which would otherwise
        // hit null.
        if (client.commonHeaders == null) {
            final HttpHeaders headers = new HttpHeaders();
            if (client.commonHeaders == null) {
                client.commonHeaders = new HttpHeaders();
            }
            client.commonHeaders.put(headers);
        }
        if (client.commonParams == null) {
            final HttpParams params = new HttpParams();
            if (client.commonParams == null) {
                client.commonParams = new HttpParams();
            }
            client.commonParams.put(params);
        }
        final String accessToken = LoginMsgHandler.getInstance().getAccessToken();
        // An invalid or empty token removes all four keys, so later requests carry no earlier
        // token.
        if (!LoginMsgHandler.getInstance().isTokenValid() || TextUtils.isEmpty(accessToken)) {
            client.commonHeaders.remove("X-ACCESS-TOKEN");
            client.commonHeaders.remove("access-token");
            client.commonParams.remove("X_ACCESS_TOKEN");
            client.commonParams.remove("access_token");
            return;
        }
        client.commonHeaders.put("X-ACCESS-TOKEN", accessToken);
        client.commonHeaders.put("access-token", accessToken);
        client.commonParams.put("X_ACCESS_TOKEN", accessToken);
        client.commonParams.put("access_token", accessToken);
    }
}
