package com.talvavan.pay;

/**
 * Receives the parsed result of one pay API request; the result is null when the request failed.
 */
public interface OnDataCallBack<T> {
    void onCallBack(T result);
}
