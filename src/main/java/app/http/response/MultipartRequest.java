/*
 * Uploads files as a multipart/form-data body, writing one part with each named file's bytes and
 * then the closing boundary. The boundary is a final field set when the request is built and used
 * by both getBodyContentType and getBody, so header and body agree. All parts go into one reused
 * in-memory buffer, so every file is held in memory at once.
 */
package app.http.response;

import com.velviria.base.http.HttpListener;
import com.velviria.base.http.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

public final class MultipartRequest extends StringRequest {

    public Map<String, String> params = null;

    public final String boundary = "time-" + System.currentTimeMillis();
    public final ByteArrayOutputStream body = new ByteArrayOutputStream();

	public MultipartRequest(HttpRequest httpRequest,
			Map<String, String> params, HttpListener<String> httpListener) {
		super(httpRequest, httpListener);
		this.params = params;
	}

    @Override
    public final String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    // Each param maps a form field name to the path of the file to upload.
    @Override
    public final byte[] getBody() {
    	DataOutputStream dataStream = null;
        try {
        	// Starts from an empty body, so a retry does not send the parts twice.
        	body.reset();
        	dataStream = new DataOutputStream(body);
        	
            for (String param : params.keySet()) {
                // body and dataStream write to the same buffer, and DataOutputStream keeps no
                // buffer of its own, so raw writes and writeBytes land in call order.
                body.write(("--" + boundary + "\r\n").getBytes());

                String fileName = params.get(param);
                final File file = new File(fileName);

                dataStream.writeBytes("Content-Type: application/octet-stream\r\n");
                // writeBytes keeps only the low byte of each char, which is why the file name is
                // URL-encoded to ASCII first, e.g. "my photo.jpg" is sent as "my+photo.jpg".
                dataStream.writeBytes("Content-Disposition: form-data; name=\"" + param + "\"; filename=\"" + URLEncoder.encode(file.getName(), "UTF-8") + "\"\r\n");
                dataStream.writeBytes("Content-Transfer-Encoding: binary\r\n\r\n");
                
                // A missing or unreadable file throws an IOException that ends the whole body with
                // a null return.
                final FileInputStream fileDataStream = new FileInputStream(file);
                try {

                byte[] buffer = new byte[4096];
                int length = -1;
                while ((length = fileDataStream.read(buffer)) != -1) {
                  body.write(buffer, 0, length);
                }
                
                } finally {
                fileDataStream.close();
                }


                dataStream.writeBytes("\r\n");
            }

            // The closing delimiter is the boundary followed by --; an empty params map produces
            // only this line.
            dataStream.writeBytes( "--" + boundary + "--\r\n");
            return body.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


}
