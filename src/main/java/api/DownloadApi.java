/*
 * Downloads a URL through the shared MMCHttp OkHttp client into the file named by the callback's
 * options (directory plus fileName). Every callback is posted to MMCHttp's handler, so the caller
 * sees onStart, then any number of downloadProgress calls, then one onSuccess or onError. execute
 * only enqueues the call and returns at once, and the body is streamed to disk on OkHttp's thread.
 */
package api;

import android.os.Handler;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.net.CallResult;

import download.DownloadCallbackBase;

import http.mmc.MMCHttp;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file with the shared MMCHttp client into the callback's options
 * (directory/fileName), reporting start, progress and the result on the main thread.
 */
public final class DownloadApi {
    /**
     * Only its URL is read when the OkHttp call is built; the request object itself is what
     * onStart receives.
     */
    public final GetRequest<File> request;

    public DownloadApi(GetRequest<File> request) {
        this.request = request;
    }

    public static DownloadApi getApkDownload(String url) {
        return new DownloadApi(MMCHttp.<File>getRequest(url));
    }

    public final void execute(final DownloadCallbackBase callback) {
        MMCHttp http = MMCHttp.InstanceHolder.instance;
        final Handler handler = http.handler;
        final File file = new File(callback.options.directory, callback.options.fileName);
        // This is posted before the call is enqueued, so onStart is queued on the handler ahead of
        // any progress or result post.
        handler.post(() -> callback.onStart(request));
        okhttp3.Request raw = new okhttp3.Request.Builder().url(request.getUrl()).get().build();
        http.okHttpClient.newCall(raw).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> callback.onError(CallResult.failure(call, null, e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status becomes an exception so it takes the same onError path
                        // as a write failure, with the response attached.
                        throw new IOException("HTTP " + response.code());
                    }
                    ResponseBody body = response.body();
                    long total = body.contentLength();
                    long done = 0;
                    int lastPercent = -1;
                    // Missing parent folders are created; the FileOutputStream below replaces any
                    // existing file of that name.
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            // progress is only known when the server sends a length; told once per percent
                            if (total > 0) {
                                // For example, a total of 1,000,000 and 16,384 bytes done gives
                                // percent 1, and a later chunk that still gives 1 posts nothing.
                                // An unknown length of -1 skips progress reporting entirely.
                                int percent = (int) (done * 100 / total);
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    // A new Progress is made for each post because the lambda runs
                                    // later on the handler and must not see later values.
                                    final Progress progress = new Progress();
                                    progress.fraction = done * 1f / total;
                                    handler.post(() -> callback.downloadProgress(progress));
                                }
                            }
                        }
                    }
                    handler.post(() -> callback.onSuccess(CallResult.success(file, call, response)));
                } catch (Exception e) {
                    // This is also reached after a failure part-way through the stream, and the
                    // bytes written so far stay in the file.
                    handler.post(() -> callback.onError(CallResult.failure(call, response, e)));
                } finally {
                    // Closing here releases the connection on every outcome, including the
                    // HTTP-error throw.
                    response.close();
                }
            }
        });
    }
}
