package errors;

import org.json.JSONObject;

import app.net.CallResult;
import okhttp3.ResponseBody;

/**
 * Turns a failed request into a code and a readable message: the server's {"code", "message"}
 * (or "msg") when the error body has them, else the HTTP status, else the exception's message.
 */
public final class ErrorMessageParser {

    public static final class ParsedError {
        public int code;
        public String message;
    }

    public static ParsedError parse(CallResult callResult) {
        ParsedError error = new ParsedError();
        error.code = -1;
        error.message = "";
        if (callResult == null) {
            return error;
        }
        if (callResult.response != null) {
            error.code = callResult.response.code();
            error.message = callResult.response.message();
            try {
                ResponseBody body = callResult.response.body();
                String text = body == null ? null : body.string();
                if (text != null && !text.isEmpty()) {
                    JSONObject json = new JSONObject(text);
                    error.code = json.optInt("code", error.code);
                    error.message = json.optString("message", json.optString("msg", error.message));
                }
            } catch (Exception ignore) {
                // The body was not JSON or was already read: the HTTP status stays.
            }
        } else if (callResult.throwable != null && callResult.throwable.getMessage() != null) {
            error.message = callResult.throwable.getMessage();
        }
        return error;
    }
}
