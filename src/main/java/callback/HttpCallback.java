package callback;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import app.net.CallResult;
import okhttp3.ResponseBody;

/**
 * Request callback that reads the body as text and hands results on as CallResult; a cached
 * body counts as a success.
 */
public abstract class HttpCallback extends AbsCallback<String> {
    public abstract void onSuccess(CallResult<String> result);

    public void onError(CallResult<String> result) {
    }

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }

    @Override
    public void onSuccess(Response<String> response) {
        okhttp3.Response raw = response.getRawResponse();
        // The servers answer a refused call with a non-2xx status and a {"code", "message"} body:
        // that is an error, and the body is kept for ErrorMessageParser.
        if (raw != null && !raw.isSuccessful()) {
            okhttp3.Response kept = raw.newBuilder()
                    .body(ResponseBody.create(response.body() == null ? "" : response.body(), null)).build();
            onError((CallResult<String>) CallResult.failure(response.getRawCall(), kept,
                    new java.io.IOException("http response code is " + raw.code())));
            return;
        }
        onSuccess((CallResult<String>) CallResult.success(response.body(), response.getRawCall(), response.getRawResponse()));
    }

    @Override
    public void onCacheSuccess(Response<String> response) {
        onSuccess(response);
    }

    @Override
    public void onError(Response<String> response) {
        onError((CallResult<String>) CallResult.failure(response.getRawCall(), response.getRawResponse(), response.getException()));
    }
}
