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
