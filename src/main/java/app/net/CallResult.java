/*
 * Holds the outcome of one okhttp call: the `Call` and `Response` together with either parsed data
 * or a `Throwable`.
 */
package app.net;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 网络请求结果
 *
 * @param <T> 访问后返回对象
 */
public final class CallResult<T> {
    public T data;
    public Throwable throwable;
    public Call call;
    public Response response;

    /**
     * Leaves `data` null, so callers can test `throwable` to tell a failure apart.
     */
    public static CallResult failure(Call call, Response response, Throwable throwable) {
        CallResult callResult = new CallResult();
        callResult.call = call;
        callResult.response = response;
        callResult.throwable = throwable;
        return callResult;
    }

    /**
     * Leaves `throwable` null. The raw type means callers cast `data` themselves.
     */
    public static CallResult success(Object data, Call call, Response response) {
        CallResult callResult = new CallResult();
        callResult.data = data;
        callResult.call = call;
        callResult.response = response;
        return callResult;
    }
}
