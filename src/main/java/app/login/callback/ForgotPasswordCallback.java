/*
 * Handles the reply to a forgot-password request. A failure shows the server message from
 * ErrorMessageParser, and a success shows a success hint and finishes the hosting activity. Both
 * paths skip everything when LoginUIHelper reports the context gone.
 */
package app.login.callback;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import callback.HttpCallback;
import app.net.CallResult;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.helper.LoginUIHelper;
import errors.ErrorMessageParser;
import ui.toast.ToastManager;

/**
 * 忘记密码请求回调
 */
public final class ForgotPasswordCallback extends HttpCallback {

    public final Context context;
    public final ToastManager toaster;
    public final LoginUIHelper uiHelper;

    public ForgotPasswordCallback(LoginUIHelper uiHelper, FragmentActivity context, ToastManager toaster) {
        this.uiHelper = uiHelper;
        this.context = context;
        this.toaster = toaster;
    }

    @Override
    public final void onError(CallResult<String> result) {
        if (LoginUIHelper.isContextGone(this.context)) {
            return;
        }

        ErrorMessageParser.ParsedError errorInfo = ErrorMessageParser.parse(result);
        String errorMessage = errorInfo.message;
        this.toaster.showText(this.context, errorMessage);

        // Here the progress is dismissed after the toast, while onSuccess dismisses it first; both
        // paths end with no progress shown.
        this.uiHelper.dismissProgress();
    }

    @Override
    public final void onSuccess(CallResult<String> success) {
        if (LoginUIHelper.isContextGone(this.context)) {
            return;
        }

        this.uiHelper.dismissProgress();
        this.toaster.showResource(this.context, R.string.talvavan_login_hint_forgot_succ);
        // The response body is never read, so any success reply closes the screen right after the
        // hint.
        LoginUIHelper.finishActivity(this.context);
    }
}
