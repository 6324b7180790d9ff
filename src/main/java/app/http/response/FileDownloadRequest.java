/*
 * Saves the response body into file, then reports success with that file's absolute path as the
 * String result by running the parent string parsing on a copy of the response whose body is the
 * path. file must be assigned before the response arrives.
 */
package app.http.response;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.velviria.base.http.HttpListener;
import com.velviria.base.http.HttpRequest;
import oms.mmc.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public final class FileDownloadRequest extends StringRequest {

    public File file;

	public FileDownloadRequest(HttpRequest httpRequest, HttpListener<String> httpListener) {
		super(httpRequest, httpListener);
	}


	@Override
	public final Response<String> parseNetworkResponse(NetworkResponse response) {

		FileOutputStream os = null;

		try {
			// Creates the file or overwrites any existing content.
			os = new FileOutputStream(file);
			os.write(response.data);
			os.close();

		} catch (IOException e) {

			LogUtil.logErrorWithStack("http", "download file error!! url: " + getUrl()
					+ ", file path: " + file.getAbsolutePath(), e);
			if (os != null) {
				try {
					os.close();
				} catch (IOException ignored) {
				}
			}
			// A failed write ends with a ParseError before deliverHttpResponse is ever called.
			return Response.error(new ParseError());

		}

		// The body handed on to the string parser is the saved file's path.
		byte[] path = file.getAbsolutePath().getBytes(Charset.forName("UTF-8"));
		// The parent also calls deliverHttpResponse, so onResponse sees the path bytes, not the
		// downloaded data.
		return super.parseNetworkResponse(new NetworkResponse(response.statusCode, path,
				response.headers, response.notModified, response.networkTimeMs));
	}

}
