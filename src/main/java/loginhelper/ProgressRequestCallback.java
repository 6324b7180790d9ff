/*
 * Wraps a screen's HttpCallback so that each answer, success or error, first closes the login UI's
 * progress dialog and then goes to the wrapped callback. When LoginUIHelper.isContextGone reports
 * the activity gone, the answer is dropped.
 */
package loginhelper;

import androidx.fragment.app.FragmentActivity;

import app.net.CallResult;
import callback.HttpCallback;
import com.velviria.talvavan.login.helper.LoginUIHelper;
import ui.toast.ToastManager;

/**
 * Closes the progress dialog of the request, then hands the result on to the screen's callback.
 */
public class ProgressRequestCallback extends HttpCallback {
    public final LoginUIHelper uiHelper;
    public final FragmentActivity context;
    public final HttpCallback callback;
    public final ToastManager toaster;

    public ProgressRequestCallback(LoginUIHelper uiHelper, FragmentActivity context, HttpCallback callback, ToastManager toaster) {
        this.uiHelper = uiHelper;
        this.context = context;
        this.callback = callback;
        this.toaster = toaster;
    }

    @Override
    public void onSuccess(CallResult<String> result) {
        // The check comes first, so a late answer for a closed screen reaches neither the dialog
        // nor the wrapped callback.
        if (LoginUIHelper.isContextGone(context)) return;
        uiHelper.dismissProgress();
        callback.onSuccess(result);
    }

    @Override
    public void onError(CallResult<String> result) {
        // Same guard and order as onSuccess.
        if (LoginUIHelper.isContextGone(context)) return;
        uiHelper.dismissProgress();
        callback.onError(result);
    }
}
