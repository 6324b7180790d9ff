/*
 * Gives HttpListener implementations no-op error and finish callbacks to override as needed;
 * onResponse is final and empty, so subclasses cannot change it.
 */
package app.http;

import com.velviria.base.http.HttpListener;

import asynctask.AsyncTaskError;

public abstract class BaseHttpListener<T> implements HttpListener<T> {

	@Override
	public void onError(AsyncTaskError error) {
	}

	@Override
	public void onFinish() {
	}

	@Override
	public final void onResponse(HttpResponse response) {
	}
}
