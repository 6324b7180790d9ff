package com.android.billingclient.api;

import android.text.TextUtils;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.velviria.talvavan.login.http.AesHelper;

import org.json.JSONException;
import org.json.JSONObject;

import callback.HttpCallback;
import http.mmc.MMCHttp;
import order.api.OrderApi;

/**
 * The login API: its host, the URL of a path, and the calls that have no screen of their own
 * (registered check, token refresh, e-mail code). The host names are placeholders that
 * MMCHostManage maps to the real host; the sandbox flag selects the sandbox host over
 * plain http.
 */
public final class c0_2 {

    /**
     * Sandbox flag.
     */
    public static boolean a;

    private c0_2() {
    }

    /**
     * Host of the login API.
     */
    public static String b() {
        return a ? "sandbox-auth.example" : "auth.example";
    }

    /**
     * Full URL of a login API path.
     */
    public static String a(String path) {
        return (a ? "http://" : "https://") + b() + path;
    }

    /**
     * Asks whether an account (phone or e-mail) is registered: a 2xx answer means it is.
     */
    public static void d(String account, HttpCallback callback) {
        GetRequest<String> request = MMCHttp.getRequest(a("/auth/user/registered"));
        request.headers(OrderApi.buildHmacHeaders(b(), request.getMethod().toString(), "/auth/user/registered"));
        request.params("account", account);
        request.execute(callback);
    }

    /**
     * Trades the refresh token for a new token; the answer's data is the new token.
     */
    public static void e(String accessToken, String refreshToken, HttpCallback callback) {
        PostRequest<String> request = MMCHttp.postRequest(a("/auth/token/refresh"));
        request.headers(OrderApi.buildHmacHeaders(b(), request.getMethod().toString(), "/auth/token/refresh"));
        if (!TextUtils.isEmpty(accessToken)) {
            request.headers("access_token", accessToken);
        }
        request.params("refresh_token", refreshToken);
        request.execute(callback);
    }

    /**
     * Sends a verification code to an e-mail address.
     */
    public static void f(String email, HttpCallback callback) {
        PostRequest<String> request = MMCHttp.postRequest(a("/auth/email"));
        request.headers(OrderApi.buildHmacHeaders(b(), request.getMethod().toString(), "/auth/email"));
        JSONObject json = new JSONObject();
        try {
            json.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.params("ciphertext", AesHelper.encryptAes(json.toString()));
        request.execute(callback);
    }
}
