package order.api;

import com.lzy.okgo.model.HttpParams;

/**
 * Prepares request parameters for the order server. The server takes the parameters as plain form
 * fields, so they are handed on as they are.
 */
public final class ParamEncryptor {
    public static HttpParams encrypt(HttpParams params, Boolean encrypt) {
        return params;
    }
}
