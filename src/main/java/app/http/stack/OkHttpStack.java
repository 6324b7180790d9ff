/*
 * Carries a Volley request over OkHttp. A client derived for each call gets the request's timeout,
 * and Volley's headers and method are mapped onto an OkHttp request. The blocking call's status,
 * headers and body stream are then wrapped in a Volley HttpResponse. executeRequest blocks the
 * thread that calls it.
 */
package app.http.stack;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs Volley requests through an OkHttpClient, with the request's own timeout.
 */
public final class OkHttpStack extends BaseHttpStack {

	public final OkHttpClient client;

	public OkHttpStack(OkHttpClient client) {
		this.client = client;
	}

	@Override
	public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
			throws IOException, AuthFailureError {
		int timeoutMs = request.getTimeoutMs();
		// newBuilder shares the base client's connection pool and dispatcher, so only the three
		// timeouts differ. All three get Volley's single value; a 2500 ms request timeout, for
		// example, applies to connect, read and write alike.
		OkHttpClient callClient = client.newBuilder()
				.connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
				.readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
				.writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
				.build();

		okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
		Map<String, String> headers = request.getHeaders();
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				builder.header(entry.getKey(), entry.getValue());
			}
		}
		// These are added after the request's own headers, and header() replaces a name already
		// set, so on a clash the additional header wins.
		for (Map.Entry<String, String> entry : additionalHeaders.entrySet()) {
			builder.header(entry.getKey(), entry.getValue());
		}
		setMethod(builder, request);

		Response response = callClient.newCall(builder.build()).execute();
		List<Header> responseHeaders = new ArrayList<>();
		for (int i = 0; i < response.headers().size(); i++) {
			responseHeaders.add(new Header(response.headers().name(i), response.headers().value(i)));
		}
		ResponseBody body = response.body();
		if (body == null) {
			return new HttpResponse(response.code(), responseHeaders);
		}
		// contentLength is -1 when the server sends no length, and that value is passed through as
		// is. The response is left open so Volley can read the stream.
		return new HttpResponse(response.code(), responseHeaders, (int) body.contentLength(), body.byteStream());
	}

	private static void setMethod(okhttp3.Request.Builder builder, Request<?> request) throws AuthFailureError {
		switch (request.getMethod()) {
			// This posts only when the request has a body; without one, the builder keeps OkHttp's
			// default GET.
			case Request.Method.DEPRECATED_GET_OR_POST:
				byte[] postBody = request.getBody();
				if (postBody != null) {
					builder.post(RequestBody.create(postBody, MediaType.parse(request.getBodyContentType())));
				}
				break;
			case Request.Method.GET:
				builder.get();
				break;
			case Request.Method.DELETE:
				// DELETE, POST, PUT and PATCH go through body(), which gives an empty body instead
				// of null because OkHttp rejects a null body for POST, PUT and PATCH.
				builder.delete(body(request));
				break;
			case Request.Method.POST:
				builder.post(body(request));
				break;
			case Request.Method.PUT:
				builder.put(body(request));
				break;
			case Request.Method.HEAD:
				builder.head();
				break;
			case Request.Method.OPTIONS:
				// OPTIONS and TRACE are sent without a body.
				builder.method("OPTIONS", null);
				break;
			case Request.Method.TRACE:
				builder.method("TRACE", null);
				break;
			case Request.Method.PATCH:
				builder.patch(body(request));
				break;
			default:
				// Any method code not matched above fails the request.
				throw new IllegalStateException("Unknown method type.");
		}
	}

	private static RequestBody body(Request<?> request) throws AuthFailureError {
		byte[] content = request.getBody();
		if (content == null) {
			// An empty array sends zero bytes while keeping the request's content type.
			content = new byte[0];
		}
		return RequestBody.create(content, MediaType.parse(request.getBodyContentType()));
	}
}
