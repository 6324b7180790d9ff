// Stand-in for OkGo (com.lzy.okgo 3.x, not served): runs a request on OkHttp according to its CacheMode,
// keeping cached bodies in memory, and tells the callback on the main thread.
package com.lzy.okgo.cache.policy;

import android.os.Handler;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import http.mmc.MMCHttp;
import okhttp3.Call;

public abstract class BaseCachePolicy<T> implements CachePolicy<T> {
    private static final Map<String, CacheEntity<?>> CACHE = new ConcurrentHashMap<>();

    public final Request<T, ? extends Request> request;
    public CacheEntity<T> cacheEntity;
    public Callback<T> callback;

    public BaseCachePolicy(Request<T, ? extends Request> request) {
        this.request = request;
    }

    /** True when an entry stored at createdAt is too old at now; cacheTime -1 never expires. */
    public boolean cacheExpire(long createdAt, long cacheTime, long now) {
        return cacheTime != CacheEntity.CACHE_NEVER_EXPIRE && createdAt + cacheTime < now;
    }

    @SuppressWarnings("unchecked")
    @Override
    public CacheEntity<T> prepareCache() {
        CacheMode mode = request.getCacheMode();
        String key = request.getCacheKey() != null ? request.getCacheKey() : request.getUrl();
        cacheEntity = null;
        if (mode != null && mode != CacheMode.NO_CACHE) {
            CacheEntity<T> entity = (CacheEntity<T>) CACHE.get(key);
            if (entity != null && !cacheExpire(entity.getLocalExpire(), request.getCacheTime(), System.currentTimeMillis())) {
                cacheEntity = entity;
            } else if (entity != null) {
                CACHE.remove(key);
            }
        }
        return cacheEntity;
    }

    @Override
    public void requestAsync(final CacheEntity<T> entity, final Callback<T> callback) {
        this.callback = callback;
        final CacheMode mode = request.getCacheMode();
        post(() -> callback.onStart(request));
        if (entity != null && (mode == CacheMode.IF_NONE_CACHE_REQUEST || mode == CacheMode.FIRST_CACHE_THEN_REQUEST)) {
            final Response<T> cached = Response.success(true, entity.getData(), null, null);
            post(() -> callback.onCacheSuccess(cached));
            if (mode == CacheMode.IF_NONE_CACHE_REQUEST) {
                post(callback::onFinish);
                return;
            }
        }
        final Call call;
        try {
            call = request.getRawCall();
        } catch (Throwable t) {
            onError(entity, Response.<T>error(false, null, null, t));
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            int tries;

            @Override
            public void onFailure(Call c, IOException e) {
                if (c.isCanceled()) {
                    return; // as OkGo: a cancelled request tells its callback nothing
                }
                // This retries after any IOException, up to the request's retryCount, by cloning
                // the call; OkGo retries only after a SocketTimeoutException.
                if (tries++ < request.getRetryCount()) {
                    c.clone().enqueue(this);
                    return;
                }
                onError(entity, Response.<T>error(false, c, null, e));
            }

            @Override
            public void onResponse(Call c, okhttp3.Response response) {
                int code = response.code();
                if (code == 404 || code >= 500) {
                    onError(entity, Response.<T>error(false, c, response, new IOException("network error! http response code is " + code)));
                    return;
                }
                try {
                    T body = request.getConverter().convertResponse(response);
                    // DEFAULT and NO_CACHE responses are never stored here; OkGo's DEFAULT mode
                    // instead caches according to the response's HTTP cache headers.
                    if (mode != null && mode != CacheMode.NO_CACHE && mode != CacheMode.DEFAULT) {
                        String key = request.getCacheKey() != null ? request.getCacheKey() : request.getUrl();
                        CACHE.put(key, new CacheEntity<>(key, body, System.currentTimeMillis()));
                    }
                    final Response<T> success = Response.success(false, body, c, response);
                    post(() -> {
                        callback.onSuccess(success);
                        callback.onFinish();
                    });
                } catch (Throwable t) {
                    onError(entity, Response.<T>error(false, c, response, t));
                } finally {
                    response.close();
                }
            }
        });
    }

    private void onError(CacheEntity<T> entity, final Response<T> error) {
        if (entity != null && request.getCacheMode() == CacheMode.REQUEST_FAILED_READ_CACHE) {
            final Response<T> cached = Response.success(true, entity.getData(), error.getRawCall(), error.getRawResponse());
            post(() -> {
                callback.onCacheSuccess(cached);
                callback.onFinish();
            });
            return;
        }
        post(() -> {
            callback.onError(error);
            callback.onFinish();
        });
    }

    public void post(Runnable runnable) {
        Handler handler = MMCHttp.InstanceHolder.instance.handler;
        handler.post(runnable);
    }
}
