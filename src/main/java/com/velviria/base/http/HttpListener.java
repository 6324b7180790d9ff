/*
 * Callback set for one request: typed success value, AsyncTaskError on failure, completion signal,
 * and the raw HttpResponse.
 */
package com.velviria.base.http;

import app.http.HttpResponse;

import asynctask.AsyncTaskError;

/**
 * <pre>
 *     desc   : 网络请求回调
 * </pre>
 */
public interface HttpListener<T> {

    void onSuccess(T data);

    void onError(AsyncTaskError error);

    void onFinish();

    void onResponse(HttpResponse httpResponse);
}
