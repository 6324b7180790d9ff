/*
 * Adapts a Volley request to settings held in an HttpRequest builder: the method and url are taken
 * at construction, and content type, headers, params, priority and retry policy are read from
 * httpRequest.builder on each call. Subclasses decode the body in parseNetworkResponse, usually by
 * first passing the raw response to deliverHttpResponse and then reading text through readBody,
 * whose ERROR_CODE result they turn into a ParseError. Results and errors then go to httpListener,
 * to volleyListener, or to both, and either may be null. For GET, params are moved into the url
 * query string.
 */
package app.http.response;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.velviria.base.http.HttpListener;
import com.velviria.base.http.HttpRequest;
import app.http.HttpResponse;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

import asynctask.AsyncTaskError;

public abstract class BaseHttpRequest<T> extends Request<T> {

	public HttpRequest httpRequest;

	public HttpListener<T> httpListener;
	
	public RequestFuture<T> volleyListener;



	public BaseHttpRequest(int method, String url) {
		// Passes no Volley error listener, since errors are dispatched by deliverError;
		// httpRequest and httpListener stay null with this constructor.
		super(method, url, null);
	}

	public BaseHttpRequest(HttpRequest httpRequest, HttpListener<T> httpListener) {
		super(httpRequest.builder.method, httpRequest.builder.url, null);
		this.httpRequest = httpRequest;
		this.httpListener = httpListener;
		// getRetryPolicy is overridden to read the builder, so this must run after httpRequest is
		// assigned; it stores the builder's policy in Volley's own retry-policy field.
		setRetryPolicy(getRetryPolicy());

	}
	
	// Returns ERROR_CODE when a gzip body cannot be read.
	public static String readBody(NetworkResponse response){
    	
		StringBuilder sb = new StringBuilder();
        String encode = response.headers.get("Content-Encoding");
        // Decompresses only when the Content-Encoding header is present and contains gzip; any
        // other body is decoded as-is with the platform default charset.
        if (!TextUtils.isEmpty(encode) && encode.contains("gzip")) {
            try {
                GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(response.data));
                InputStreamReader reader = new InputStreamReader(gzip);
                BufferedReader in = new BufferedReader(reader);
                String read;
                while ((read = in.readLine()) != null) {
                    // readLine drops line terminators, so a gzipped body "a\nb" comes back as
                    // "ab".
                    sb.append(read);
                }
                in.close();
                reader.close();
                gzip.close();
            } catch (IOException ioe) {
                
                return ERROR_CODE;
            }
        } else {
        	sb.append(new String(response.data));
        }

        return sb.toString();
	}

	@Override
	public String getBodyContentType() {
		return httpRequest.builder.contentType;
	}

	@Override
	public final Map<String, String> getHeaders() {
		return httpRequest.builder.headers;
	}

	@Override
	public final Map<String, String> getParams() {
		return httpRequest.builder.params;
	}

	@Override
	public final Priority getPriority() {
		// Maps by constant name, so the builder's priority must be named like a Volley Priority
		// constant, or valueOf throws IllegalArgumentException.
		return Priority.valueOf(httpRequest.builder.priority.name());
	}

	@Override
	public final RetryPolicy getRetryPolicy() {
		return httpRequest.builder.retryPolicy;
	}

	@Override
	public final String getUrl() {

		// For GET requests the params are appended to the url as a query string.
		if (getMethod() == Method.GET) {
			// Null or empty params leave the url unchanged; so do params whose values are all
			// null, since encodeParams then returns an empty string.
			if (getParams() != null && getParams().size() > 0) {
				String params = encodeParams();
				StringBuilder stringBuilder = new StringBuilder();
				if (!TextUtils.isEmpty(params)) {
					// A separator is added only when the url does not already end with '?': "a" with
					// {k=v} gives "a?k=v", "a?" gives the same, and "a?x=1" gives "a?x=1&k=v".
					if (httpRequest.builder.url.endsWith("?") == false) {
						stringBuilder.append(httpRequest.builder.url.contains("?") ? "&" : "?");
					}
					stringBuilder.append(params);
				}
				String url = httpRequest.builder.url + stringBuilder.toString();
				return url;
			}
		}

		return httpRequest.builder.url;
	}

	

	/**
	 * Joins params whose value is non-null as key=value, with keys as given and values URL-encoded
	 * in the params encoding. {a=1, b=null, c=2} gives "a=1&c=2", and an empty map gives "".
	 */
	public final String encodeParams() {
		StringBuilder encodedParams = new StringBuilder();
		for (Map.Entry<String, String> entry : getParams()
				.entrySet()) {
			if (entry.getValue() != null) {
				encodedParams.append(entry.getKey());
				encodedParams.append('=');
				try {
					encodedParams.append(URLEncoder.encode(entry.getValue(), getParamsEncoding()));
				} catch (UnsupportedEncodingException e) {
					// An encoding name the platform does not support is rethrown unchecked.
					throw new RuntimeException(e);
				}
				encodedParams.append('&');
			}
		}
		if (encodedParams.length() > 0) {
			// Drops the '&' appended after the last pair.
			return encodedParams.substring(0, encodedParams.length() - 1);
		}
		return encodedParams.toString();
	}

	/**
	 * Hands the undecoded status, body and headers to the listener's onResponse, on whatever
	 * thread calls parseNetworkResponse and before any parse result is known.
	 */
	public final void deliverHttpResponse(NetworkResponse response) {
		HttpResponse httpResponse = new HttpResponse(response.statusCode, response.data,
				response.headers, response.notModified, response.networkTimeMs);
		if (null != httpListener) {
			httpListener.onResponse(httpResponse);
		}
	}


	/**
	 * Sentinel text from readBody; subclasses test for it with equals and answer with a
	 * ParseError.
	 */
	public static final String ERROR_CODE = "ParseError";

    @Override
    public final void deliverResponse(T response) {
        // On success httpListener gets onSuccess then onFinish, and volleyListener is also
        // completed when set, so both can be told about one request.
        if (httpListener !=null) {
            httpListener.onSuccess(response);
            httpListener.onFinish();
        }

        if (volleyListener != null) {
        	volleyListener.onResponse(response);
        }
    }

	@Override
	public final void deliverError(VolleyError error) {

		// A set volleyListener takes the error alone; httpListener then gets neither onError nor
		// onFinish.
		if (volleyListener != null) {
			volleyListener.onErrorResponse(error);
			return;
		}

		if (null == httpListener) {
			return;
		}

		// Without a network response, as on a timeout or lost connection, the listener gets the
		// fixed fallback message.
		if (error.networkResponse != null) {
			String json = new String(error.networkResponse.data);
			AsyncTaskError taskError;
			JSONObject object;
			try {
				// An error body that is not a JSON object also yields the fallback message.
				object = new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
				taskError = new AsyncTaskError();
				taskError.message = "網絡異常,請稍後重試!";
				httpListener.onError(taskError);
				httpListener.onFinish();
				return;
			}

			String msg = "網絡異常,請稍後重試!";

            try {
                object.getInt("status");
            } catch (JSONException e) {
                e.printStackTrace();

                try {
                    object.getInt("code");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

			// The message comes from msg, else from success, else stays the fallback:
			// {"msg":"bad"} gives "bad", {"success":"no"} gives "no", and {} keeps the fallback.
			try {
			    msg = object.getString("msg");
            } catch (JSONException e) {
                e.printStackTrace();

                try {
                    msg = object.getString("success");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
			
			taskError = new AsyncTaskError();
			taskError.message = msg;
			httpListener.onError(taskError);
			httpListener.onFinish();
		} else {

			AsyncTaskError taskError = new AsyncTaskError();
			taskError.message = "網絡異常,請稍後重試!";
			httpListener.onError(taskError);
			httpListener.onFinish();
		}
	}

}
