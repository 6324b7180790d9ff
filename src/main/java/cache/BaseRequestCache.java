package cache;

import com.lzy.okgo.cache.policy.BaseCachePolicy;
import com.lzy.okgo.request.base.Request;

/**
 * A cache policy whose subclasses decide when a stored response is too old.
 */
public abstract class BaseRequestCache<T> extends BaseCachePolicy<T> {
    public BaseRequestCache(Request<T, ?> request) {
        super(request);
    }

    @Override
    public abstract boolean cacheExpire(long createdAt, long baseTime, long now);
}
