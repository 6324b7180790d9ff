/*
 * Decodes the body with readBody and parses it as a JSON array, after first handing the raw
 * response to the listener through deliverHttpResponse.
 */
package app.http.response;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.velviria.base.http.HttpListener;
import com.velviria.base.http.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;

public final class JsonArrayRequest  extends BaseHttpRequest<JSONArray> {

    public JsonArrayRequest(HttpRequest httpRequest, HttpListener<JSONArray> httpListener) {
		super(httpRequest, httpListener);
	}

    @Override
    public final Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
    	deliverHttpResponse(response);
    	
    	String parsed = readBody(response);
    	if (parsed.equals(ERROR_CODE)) {
    		return Response.error(new ParseError());
    	}

        try {

            // The top level must be an array: a body such as {"a":1} throws and becomes a
            // ParseError carrying the JSONException, unlike the cause-less error for unreadable
            // gzip.
            final JSONArray jsonArray = new JSONArray(parsed);
            final Cache.Entry cache = HttpHeaderParser.parseCacheHeaders(response);
			return Response.success(jsonArray, cache);

        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }

    }
}
