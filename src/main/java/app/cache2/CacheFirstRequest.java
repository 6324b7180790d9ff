/*
 * Sends a request over the network and, if that call fails while a cache entry exists, turns the
 * failure into a success that carries the cached data. The asynchronous path posts onStart,
 * prepares the raw call and runs it. The outcome comes back through onSuccess or onError, and each
 * posts the matching callback method followed by onFinish. The synchronous path prepares, executes
 * and applies the same cache fallback inline. requestAsync sets the callback field first because
 * the posted work and both result handlers read it.
 */
package app.cache2;

import app.net.CallResult;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.request.base.Request;

/**
 * Network-first request.
 *
 * <p>
 * The request is sent to the network first. If it fails and a cache entry
 * is available, the cached data is delivered as a successful result;
 * otherwise the error is delivered.
 */
public final class CacheFirstRequest<T> extends CacheRequest<T> {

    public CacheFirstRequest(Request request) {
        super(request);
    }

    @Override
    public void requestAsync(final CacheEntity<T> cacheEntity, final Callback<T> callback) {
        // Kept in the field because onSuccess and onError are reached later through runCall and
        // deliver to it.
        this.callback = callback;

        post(new Runnable() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void run() {
                CacheFirstRequest.this.callback.onStart(CacheFirstRequest.this.request);
                // A failure while preparing reports onError and returns without running the call,
                // and this path sends no onFinish.
                try {
                    prepareRawCall();
                } catch (Throwable t) {
                    CallResult<T> callResult = CallResult.failure(call, null, t);
                    CacheFirstRequest.this.callback.onError(callResult);
                    return;
                }
                runCall();
            }
        });
    }

    @Override
    public CallResult<T> requestSync(CacheEntity<T> cacheEntity) {
        try {
            prepareRawCall();
        } catch (Throwable t) {
            return CallResult.failure(call, null, t);
        }

        CallResult<T> CallResult = execute();

        // A thrown error with a cache entry becomes a success built from the cached data plus the
        // failed call and its response. With no cache entry, the failed result is returned
        // unchanged.
        if (CallResult.throwable != null && cacheEntity != null) {
            return CallResult.success(cacheEntity.getData(), call, CallResult.response);
        }
        return CallResult;
    }

    @Override
    public void onSuccess(final CallResult<T> CallResult) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(CallResult);
                callback.onFinish();
            }
        });
    }

    @Override
    public void onError(final CallResult<T> CallResult) {
        // 请求失败了，才去读取缓存，如果缓存可用就恢复为成功状态，把数据返回
        if (cacheEntity != null) {
            // The recovered result is delivered through onCacheSuccess, not onSuccess, and keeps
            // the failed call and response.
            final CallResult<T> success = CallResult.success(cacheEntity.getData(), CallResult.call, CallResult.response);
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onCacheSuccess(success);
                    callback.onFinish();
                }
            });
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(CallResult);
                    callback.onFinish();
                }
            });
        }
    }
}
