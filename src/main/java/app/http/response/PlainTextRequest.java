/*
 * Returns the body decoded by readBody as a String. It is built from a method and url alone, so no
 * HttpRequest or HttpListener is attached; deliverHttpResponse then notifies no one, and only a
 * volleyListener set afterward can receive the result.
 */
package app.http.response;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

public final class PlainTextRequest extends BaseHttpRequest<String> {

    public PlainTextRequest(int method, String url) {
		super(method, url);
	}

	@Override
    public final Response<String> parseNetworkResponse(NetworkResponse response) {
    	deliverHttpResponse(response);
    	
    	String parsed = readBody(response);
		if (parsed.equals(ERROR_CODE)) {
			return Response.error(new ParseError());
		}
      
		final Cache.Entry cache = HttpHeaderParser.parseCacheHeaders(response);
		return Response.success(parsed, cache);
    }

}
