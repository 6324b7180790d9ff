/*
 * Returns the response body as text decoded by readBody, with cache metadata from the headers,
 * after passing the raw response to the listener through deliverHttpResponse. parseNetworkResponse
 * is left overridable so FileDownloadRequest can replace the body before delegating here.
 */
package app.http.response;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.velviria.base.http.HttpListener;
import com.velviria.base.http.HttpRequest;

public class StringRequest extends BaseHttpRequest<String> {

	public StringRequest(HttpRequest httpRequest,
			HttpListener<String> httpListener) {
		super(httpRequest, httpListener);
	}


	@Override
	public Response<String> parseNetworkResponse(NetworkResponse response) {
		deliverHttpResponse(response);
		String parsed = readBody(response);
		
		if (parsed.equals(ERROR_CODE)) {
			return Response.error(new ParseError());
		}

		final Cache.Entry cache = HttpHeaderParser.parseCacheHeaders(response);
		return Response.success(parsed, cache);
	}


}
