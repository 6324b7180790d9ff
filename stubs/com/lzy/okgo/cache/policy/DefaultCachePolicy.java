// Stand-in for OkGo (com.lzy.okgo 3.x, not served): the policy a request uses when none is set.
package com.lzy.okgo.cache.policy;

import com.lzy.okgo.request.base.Request;

public class DefaultCachePolicy<T> extends BaseCachePolicy<T> {
    public DefaultCachePolicy(Request<T, ? extends Request> request) {
        super(request);
    }
}
