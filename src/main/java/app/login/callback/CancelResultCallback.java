/*
 * Handles the reply to a cancellation request and reports success to a CancellationHttpListener
 * only when the body parses as a JSON object. Both paths return early if the context is gone, and
 * otherwise dismiss the progress from uiHelper first. Errors show the message that
 * ErrorMessageParser extracts.
 */
package app.login.callback;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import callback.HttpCallback;
import app.login.cancel.CancellationHttpListener;
import app.net.CallResult;
import com.velviria.base.http.HttpListener;
import com.velviria.talvavan.login.helper.LoginUIHelper;
import errors.ErrorMessageParser;
import ui.toast.ToastManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求结果回调，返回内容是合法 JSON 时通知监听器。
 */
public final class CancelResultCallback extends HttpCallback {

    public final Context context;
    public final HttpListener listener;
    public final ToastManager toaster;
    public final LoginUIHelper uiHelper;

    public CancelResultCallback(FragmentActivity context, CancellationHttpListener listener, ToastManager toaster, LoginUIHelper uiHelper) {
        this.uiHelper = uiHelper;
        this.context = context;
        this.listener = listener;
        this.toaster = toaster;
    }

    @Override
    public final void onError(CallResult<String> error) {
        if (LoginUIHelper.isContextGone(this.context)) return;
        this.uiHelper.dismissProgress();

        ErrorMessageParser.ParsedError errorInfo = ErrorMessageParser.parse(error);
        String errorMessage = errorInfo.message;
        this.toaster.showText(this.context, errorMessage);
    }

    @Override
    public final void onSuccess(CallResult<String> success) {
        if (LoginUIHelper.isContextGone(this.context)) return;

        this.uiHelper.dismissProgress();

        try {
            // 仅校验返回内容是否为合法 JSON
            new JSONObject(success.data);
            // The listener gets an empty string, not the body. If the body is not a JSON object,
            // the constructor throws first, so only the stack trace is printed; no toast and no
            // listener call follow.
            listener.onSuccess("");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
