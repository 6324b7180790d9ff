// Stand-in for OkGo (com.lzy.okgo 3.x, not served): one cached response body, with the time it was stored.
package com.lzy.okgo.cache;

public class CacheEntity<T> {
    public static final long CACHE_NEVER_EXPIRE = -1;

    private final long localExpire;
    private final T data;

    public CacheEntity(String key, T data, long localExpire) {
        this.data = data;
        this.localExpire = localExpire;
    }

    public long getLocalExpire() {
        return localExpire;
    }

    public T getData() {
        return data;
    }
}
