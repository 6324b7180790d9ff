package app.http;

import com.velviria.base.http.HttpListener;

import app.http.error.AsyncTaskError;

public class BaseHttpListener<T> implements HttpListener<T> {

	@Override
	public void onError(AsyncTaskError error) {
	}

	@Override
	public void onFinish() {
	}

	/**
	 * Final and empty, so subclasses never see the raw response.
	 */
	@Override
	public final void onResponse(HttpResponse response) {
	}
}
