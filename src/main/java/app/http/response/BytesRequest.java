/*
 * Delivers the response body as raw bytes, with no gzip decoding or text conversion, after first
 * passing the whole response to the listener through deliverHttpResponse; cache metadata is parsed
 * from the response headers.
 */
package app.http.response;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.velviria.base.http.HttpListener;
import com.velviria.base.http.HttpRequest;

public final class BytesRequest extends BaseHttpRequest<byte[]> {

	public BytesRequest(HttpRequest httpRequest, HttpListener<byte[]> httpListener) {
		super(httpRequest, httpListener);
	}

	@Override
	public final Response<byte[]> parseNetworkResponse(NetworkResponse response) {
		deliverHttpResponse(response);
		final Cache.Entry cache = HttpHeaderParser.parseCacheHeaders(response);
		return Response.success(response.data, cache);
	}

}
