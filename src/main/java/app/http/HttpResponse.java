/*
 * Holds one HTTP reply as final fields (status, body bytes, headers, a not-modified flag and
 * network time) and renders it as text, decoding the body with the charset named in the
 * Content-Type header.
 */
package app.http;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public final class HttpResponse {
	public final int statusCode;
	public final byte[] data;
	public final long networkTimeMs;
	public final Map<String, String> headers;
	public final boolean notModified;

	public HttpResponse(final int statusCode, final byte[] data, final Map<String, String> headers, final boolean notModified, final long networkTimeMs) {
		this.statusCode = statusCode;
		this.data = data;
		this.headers = headers;
		this.notModified = notModified;
		this.networkTimeMs = networkTimeMs;
	}

	/**
	 * Reads only the parameters after the first semicolon of Content-Type; for "text/html;
	 * charset=ISO-8859-1" the second piece trims to "charset=ISO-8859-1", splits into two parts
	 * and returns "ISO-8859-1". The parameter name comparison is case-sensitive, and a null
	 * headers map throws.
	 */
	public static String parseCharset(final Map<String, String> headers) {
		final String contentType = headers.get("Content-Type");
		if (contentType != null) {
			final String[] params = contentType.split(";");
			for (int i = 1; i < params.length; i++) {
				final String[] pair = params[i].trim().split("=");
				// A parameter with no '=' or with more than one is skipped rather than treated as
				// a charset.
				if (pair.length == 2) {
					if (pair[0].equals("charset")) {
						return pair[1];
					}
				}
			}
		}
		// Used when there is no Content-Type header or no well-formed charset parameter.
		return "UTF-8";
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		final StringBuilder hts = new StringBuilder();
		hts.append("{");
		for (Map.Entry<String, String> entry : headers.entrySet()) {
			hts.append(entry.getKey()).append(" -> ").append(entry.getValue()).append("; ");
		}
		hts.append("}");
		builder.append("HttpResponse{")
				.append("statusCode=").append(statusCode)
				.append(", notModified=").append(notModified)
				.append(", networkTimeMs=").append(networkTimeMs)
				.append(", headers=").append(hts.toString())
				.append(", data=");
		// An unknown charset name falls back to the platform default charset, so toString still
		// renders the body.
		try {
			builder.append(new String(data, parseCharset(headers)));
		} catch (UnsupportedEncodingException e) {
			builder.append(new String(data));
		}
		builder.append('}');
		return builder.toString();
	}
}
