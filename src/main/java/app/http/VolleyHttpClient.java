/*
 * Implements HttpClient on a Volley RequestQueue backed by an OkHttp stack. Each call wraps the
 * caller's HttpRequest in a request subclass for the wanted result (string, JSON object or array,
 * Gson-mapped object, bytes, multipart upload or file download) and passes it to addRequest.
 * addRequest can tag the request so that cancelRequest later cancels every queued request with
 * that tag. Results reach the given listener asynchronously, except in syncRequest, which blocks
 * on a RequestFuture. A process-wide instance is created lazily under the LOCK monitor.
 */
package app.http;

import android.content.Context;

import app.http.response.BaseHttpRequest;
import app.http.response.BytesRequest;
import app.http.response.FileDownloadRequest;
import app.http.response.GsonRequest;
import app.http.response.JsonArrayRequest;
import app.http.response.JsonObjectRequest;
import app.http.response.MultipartRequest;
import app.http.response.PlainTextRequest;
import app.http.response.StringRequest;
import app.http.stack.OkHttpStack;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.velviria.base.http.HttpClient;
import com.velviria.base.http.HttpListener;
import com.velviria.base.http.HttpRequest;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A HttpClient implementation, dispatch http requests through a Volley request queue and forward results to listeners.
 */
@SuppressWarnings("rawtypes")
public final class VolleyHttpClient implements HttpClient {

	/**
	 * Shared instance set by the first getInstance call; constructing VolleyHttpClient directly
	 * bypasses it.
	 */
	public static VolleyHttpClient instance;

	public final RequestQueue requestQueue;

	/**
	 * Each construction builds a new OkHttpClient and its own request queue, which
	 * Volley.newRequestQueue also starts.
	 */
	public VolleyHttpClient(Context context) {
		OkHttpStack stack = new OkHttpStack(new OkHttpClient());
		requestQueue = Volley.newRequestQueue(context, stack);
	}

	/**
	 * Only the first call uses its context; later calls return the existing instance and ignore
	 * their argument.
	 */
	public static VolleyHttpClient getInstance(Context context) {
		if (instance == null) {
			synchronized (LOCK) {
				if (instance == null) {
					instance = new VolleyHttpClient(context);
				}
			}
		}
		return instance;
	}

	@Override
	public void request(HttpRequest request, HttpListener<String> listener) {
		StringRequest stringRequest = new StringRequest(request, listener);
		addRequest(stringRequest, null);
	}

	@Override
	public Request request(HttpRequest request, HttpListener<String> listener, Object obtag) {
		StringRequest stringRequest = new StringRequest(request, listener);
		addRequest(stringRequest, obtag);
		return stringRequest;
	}

	@Override
	public String syncRequest(HttpRequest request, Object obtag) {
		RequestFuture<String> future = RequestFuture.newFuture();
		HttpRequest.Builder builder = request.builder;
		// The timeout is read before queueing. For example, a policy whose current timeout is 2500
		// ms makes get wait at most 2500 ms, and a request still retrying after that is left in
		// the queue, with no result for this call.
		int timeout = builder.retryPolicy.getCurrentTimeout();
		PlainTextRequest plainTextRequest = new PlainTextRequest(builder.method, builder.url);
		plainTextRequest.httpRequest = request;
		// The future takes the place of an HttpListener, so the response completes it directly.
		plainTextRequest.volleyListener = future;
		plainTextRequest.setRetryPolicy(plainTextRequest.getRetryPolicy());
		addRequest(plainTextRequest, obtag);
		try {
			return future.get(timeout, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so callers further up still see the interruption.
			Thread.currentThread().interrupt();
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public Request jsonObjectRequest(HttpRequest request, HttpListener<JSONObject> listener, Object obtag) {
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(request, listener);
		addRequest(jsonObjectRequest, obtag);
		return jsonObjectRequest;
	}

	@Override
	public <T> Request gsonRequest(Gson gson, Class<T> clz, HttpRequest request, HttpListener<T> listener, Object obtag) {
		GsonRequest<T> gsonRequest = new GsonRequest<T>(request, listener);
		gsonRequest.gson = gson;
		gsonRequest.clazz = clz;
		addRequest(gsonRequest, obtag);
		return gsonRequest;
	}

	@Override
	public <T> Request gsonRequest(Gson gson, Type type, HttpRequest request, HttpListener<T> listener, Object obtag) {
		GsonRequest<T> gsonRequest = new GsonRequest<T>(request, listener);
		gsonRequest.gson = gson;
		gsonRequest.type = type;
		addRequest(gsonRequest, obtag);
		return gsonRequest;
	}

	@Override
	public Request uploadFile(HttpRequest request, Map<String, String> fileParams, HttpListener<String> listener) {
		// Same as the tagged overload below, but with no tag.
		MultipartRequest multipartRequest = new MultipartRequest(request, fileParams, listener);
		addRequest(multipartRequest, null);
		return multipartRequest;
	}

	@Override
	public Request uploadFile(HttpRequest request, Map<String, String> fileParams, HttpListener<String> listener, Object obtag) {
		MultipartRequest multipartRequest = new MultipartRequest(request, fileParams, listener);
		addRequest(multipartRequest, obtag);
		return multipartRequest;
	}

	@Override
	public void download(HttpRequest request, File file, HttpListener<String> listener) {
		FileDownloadRequest fileDownloadRequest = new FileDownloadRequest(request, listener);
		// The target file is assigned after construction and before queueing, so the request
		// already has it when it is dispatched.
		fileDownloadRequest.file = file;
		addRequest(fileDownloadRequest, null);
	}

	@Override
	public Request download(HttpRequest request, File file, HttpListener<String> listener, Object obtag) {
		FileDownloadRequest fileDownloadRequest = new FileDownloadRequest(request, listener);
		fileDownloadRequest.file = file;
		addRequest(fileDownloadRequest, obtag);
		return fileDownloadRequest;
	}

	@Override
	public Request byteRequest(HttpRequest request, HttpListener<byte[]> listener, Object obtag) {
		BytesRequest bytesRequest = new BytesRequest(request, listener);
		addRequest(bytesRequest, obtag);
		return bytesRequest;
	}

	@Override
	public Request jsonArrayRequest(HttpRequest request, HttpListener<JSONArray> listener, Object obtag) {
		JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(request, listener);
		addRequest(jsonArrayRequest, obtag);
		return jsonArrayRequest;
	}

	@Override
	public void cancelRequest(Object obtag) {
		RequestQueue queue = requestQueue;
		// Null is refused with Volley's own message, so requests added without a tag can only be
		// cancelled through the Request returned to the caller.
		if (obtag == null) {
			throw new IllegalArgumentException("Cannot cancelAll with a null tag");
		}
		// cancel every current request carrying this tag
		queue.cancelAll(obtag);
	}

	public void addRequest(BaseHttpRequest baseHttpRequest, Object obtag) {
		// With a null tag, the request keeps whatever tag it already had, if any.
		if (obtag != null) {
			baseHttpRequest.setTag(obtag);
		}
		RequestQueue queue = requestQueue;
		// register the request with the queue, number it, then route it to the cache or network queue
		queue.add(baseHttpRequest);
	}

	/**
	 * Empty array used only as the monitor for getInstance; it is set during class initialization,
	 * before any getInstance call can run.
	 */
	public static final int[] LOCK = new int[0];
}
