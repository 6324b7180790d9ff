package loginhelper;

import androidx.fragment.app.FragmentActivity;

import callback.HttpCallback;
import com.velviria.talvavan.login.helper.LoginUIHelper;
import ui.toast.ToastManager;

/**
 * Closes the progress dialog of the request, then hands the result on to the screen's callback.
 */
public final class BindEmailRequestCallback extends ProgressRequestCallback {
    public BindEmailRequestCallback(LoginUIHelper uiHelper, FragmentActivity context, HttpCallback callback, ToastManager toaster) {
        super(uiHelper, context, callback, toaster);
    }
}
