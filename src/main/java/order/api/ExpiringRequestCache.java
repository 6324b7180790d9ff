/*
 * Request cache whose entries expire once more than 86,400,000 ms (one day) have passed since
 * creation; the base time argument is ignored.
 */
package order.api;

import cache.BaseRequestCache;

import com.lzy.okgo.request.base.Request;

/**
*         请求缓存（过期时间：1天）
*/
public final class ExpiringRequestCache<T> extends BaseRequestCache<T> {
    @Override
    public final boolean cacheExpire(long createdAt, long baseTime, long now) {
        return now - createdAt > 86400000L;
    }

    public ExpiringRequestCache (Request<T,?> request) {
        super(request);
    }
}
