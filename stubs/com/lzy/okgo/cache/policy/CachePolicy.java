// Stand-in for OkGo (com.lzy.okgo 3.x, not served): how a request reads its cache and runs on the network.
package com.lzy.okgo.cache.policy;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.callback.Callback;

public interface CachePolicy<T> {
    CacheEntity<T> prepareCache();

    void requestAsync(CacheEntity<T> cacheEntity, Callback<T> callback);
}
