/*
 * Adapts an OkGo CookieStore to OkHttp's CookieJar by forwarding cookie loads and saves to the
 * store. The cookieStore field must be set before OkHttp uses this jar, and both methods
 * synchronize on the jar.
 */
package net.garvevia;

import com.lzy.okgo.cookie.store.CookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public final class CookieStoreJar implements CookieJar {

    public CookieStore cookieStore;

    @Override
    public final synchronized List<Cookie> loadForRequest(HttpUrl httpUrl) {
        return this.cookieStore.loadCookie(httpUrl);
    }

    @Override
    public final synchronized void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
        this.cookieStore.saveCookie(httpUrl, list);
    }
}
