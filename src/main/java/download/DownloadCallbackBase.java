package download;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import java.io.File;

import app.net.CallResult;

import downloadconfig.DownloadOptions;

/**
 * Hears of a file download; every method is called on the main thread. options names the file
 * that is written.
 */
public abstract class DownloadCallbackBase {
    public DownloadOptions options;

    public abstract void onStart(Request<File, ? extends Request> request);

    public abstract void onSuccess(CallResult<File> result);

    public abstract void onError(CallResult<File> result);

    public abstract void downloadProgress(Progress progress);
}
