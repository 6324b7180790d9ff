/*
 * Turns a JSON body into an object with Gson after readBody has decoded it. The caller must set
 * gson and either clazz or type before the response is parsed; a non-null type wins over clazz,
 * which lets generic targets such as a list of some class be read.
 */
package app.http.response;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velviria.base.http.HttpListener;
import com.velviria.base.http.HttpRequest;

import java.lang.reflect.Type;

public final class GsonRequest<T> extends BaseHttpRequest<T> {

    public Class<T> clazz;
    public Type type;
    public Gson gson;

    public GsonRequest(HttpRequest httpRequest, HttpListener<T> httpListener) {
		super(httpRequest, httpListener);
	}

		
    @SuppressWarnings("unchecked")
	@Override
    public final Response<T> parseNetworkResponse(NetworkResponse response) {
    	deliverHttpResponse(response);

    	String parsed = readBody(response);
		if (parsed.equals(ERROR_CODE)) {
			return Response.error(new ParseError());
		}

		// Any exception from Gson, including malformed JSON, becomes a ParseError without the
		// cause attached.
		if (type == null) {
			try {


				T t = gson.fromJson(parsed, clazz);
				final Cache.Entry cache = HttpHeaderParser.parseCacheHeaders(response);
				return Response.success(t, cache);

			} catch (Exception e) {
				e.printStackTrace();
				return Response.error(new ParseError());
			}
		} else {
			try {
				 T t = gson.fromJson(parsed, (TypeToken<T>) TypeToken.get(type));
				final Cache.Entry cache = HttpHeaderParser.parseCacheHeaders(response);
				return Response.success(t, cache);

			} catch (Exception e) {
				e.printStackTrace();
				return Response.error(new ParseError());
			}
		}
    }

}
