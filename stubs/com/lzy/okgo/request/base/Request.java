// Stand-in for OkGo (com.lzy.okgo 3.x, not served): a request under construction. It takes the shared
// settings (client, common params/headers, retry and cache defaults) from the app's http.mmc.MMCHttp, which
// plays OkGo's global instance here, and is run on OkHttp by its CachePolicy.
package com.lzy.okgo.request.base;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cache.policy.CachePolicy;
import com.lzy.okgo.cache.policy.DefaultCachePolicy;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import java.util.List;
import java.util.Map;

import http.mmc.MMCHttp;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected String url;
    protected String baseUrl;
    protected Object tag;
    protected int retryCount;
    protected CacheMode cacheMode;
    protected String cacheKey;
    protected long cacheTime;
    protected HttpParams params = new HttpParams();
    protected HttpHeaders headers = new HttpHeaders();
    protected Converter<T> converter;
    protected CachePolicy<T> cachePolicy;
    protected Callback<T> callback;

    /**
     * Unlike OkGo's constructor, this one adds no default Accept-Language or User-Agent header;
     * only MMCHttp's common headers and params are taken.
     */
    public Request(String url) {
        this.url = url;
        this.baseUrl = url;
        MMCHttp go = MMCHttp.InstanceHolder.instance;
        if (go.commonParams != null) {
            params(go.commonParams);
        }
        if (go.commonHeaders != null) {
            headers(go.commonHeaders);
        }
        retryCount = go.retryCount;
        cacheMode = go.cacheMode;
        cacheTime = go.cacheTime;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R retryCount(int retryCount) {
        this.retryCount = retryCount;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R cachePolicy(CachePolicy<T> cachePolicy) {
        this.cachePolicy = cachePolicy;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R cacheTime(long cacheTime) {
        if (cacheTime <= -1) {
            cacheTime = -1;
        }
        this.cacheTime = cacheTime;
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, long value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, java.io.File file) {
        params.put(key, file);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public Converter<T> getConverter() {
        if (converter == null) {
            converter = callback;
        }
        if (converter == null) {
            throw new NullPointerException("converter == null");
        }
        return converter;
    }

    public abstract HttpMethod getMethod();

    protected abstract RequestBody generateRequestBody();

    /** The url with every param added as a query parameter. */
    protected String urlWithParams() {
        HttpUrl parsed = HttpUrl.parse(baseUrl);
        if (parsed == null) {
            throw new IllegalArgumentException("bad url: " + baseUrl);
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                builder.addQueryParameter(entry.getKey(), value);
            }
        }
        return builder.build().toString();
    }

    protected okhttp3.Request.Builder requestBuilder() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        return builder.tag(tag);
    }

    protected abstract okhttp3.Request generateRequest(RequestBody requestBody);

    /**
     * The body is not wrapped for progress here, so a callback's uploadProgress is never called;
     * OkGo wraps it and reports upload progress.
     */
    public Call getRawCall() {
        okhttp3.Request request = generateRequest(generateRequestBody());
        return MMCHttp.InstanceHolder.instance.okHttpClient.newCall(request);
    }

    public void execute(Callback<T> callback) {
        if (callback == null) {
            throw new NullPointerException("callback == null");
        }
        this.callback = callback;
        CachePolicy<T> policy = cachePolicy != null ? cachePolicy : new DefaultCachePolicy<>(this);
        policy.requestAsync(policy.prepareCache(), callback);
    }
}
