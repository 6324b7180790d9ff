/*
 * Handles the submit tap on the email password-reset screen. It hides the keyboard, reads the
 * trimmed email, new password and code, and validates them in that order. Only when all three pass
 * does it show progress and start the request. The request receives the email and a
 * ForgetPasswordCallback that carries all three values. That callback wraps
 * EmailForgetRequestCallback, which in turn wraps EmailForgetCallback for the final feedback.
 */
package app.login.cancel;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import loginhelper.EmailForgetRequestCallback;

import com.velviria.talvavan.login.fragment.EmailForgetFragment;
import com.velviria.talvavan.login.helper.LoginUIHelper;
import com.velviria.talvavan.login.http.ForgetPasswordCallback;
import ui.toast.ToastManager;
import login.validate.LoginValidator;

/**
 * 邮箱密码重置提交 监听
 */
public final class EmailForgetSubmitListener implements View.OnClickListener {

    public final EmailForgetFragment emailForgetFragment;

    public EmailForgetSubmitListener(EmailForgetFragment emailForgetFragment) {
        this.emailForgetFragment = emailForgetFragment;
    }


    @Override
    public void onClick(View v) {

        // Fetched on first use and cached on the fragment for later taps.
        if (emailForgetFragment.inputMethodManager == null) {
            emailForgetFragment.inputMethodManager = (InputMethodManager) emailForgetFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (emailForgetFragment.inputMethodManager != null) {
            emailForgetFragment.inputMethodManager.hideSoftInputFromWindow(emailForgetFragment.phoneEt.getWindowToken(), 0);
        }
        String email = androidx.appcompat.widget.EditTextUtil.trimmedText(emailForgetFragment.phoneEt);
        String password = androidx.appcompat.widget.EditTextUtil.trimmedText(emailForgetFragment.passwordEt);
        String code = androidx.appcompat.widget.EditTextUtil.trimmedText(emailForgetFragment.verifyEt);

        LoginUIHelper loginUIHelper = emailForgetFragment.loginUIHelper;
        FragmentActivity activity = emailForgetFragment.getActivity();
        EmailForgetCallback callback = new EmailForgetCallback(emailForgetFragment);
        ToastManager toastManager = ToastManager.getInstance();
        // The first failing check stops the remaining ones, and no request is made.
        if (LoginValidator.validateEmail(activity, email)
                && LoginValidator.validatePassword(activity, password)
                && LoginValidator.validatePasswordOrCode(activity, code, true)) {
            loginUIHelper.showProgress(activity);
            EmailForgetRequestCallback requestCallback = new EmailForgetRequestCallback(loginUIHelper, activity, callback, toastManager);
            com.android.billingclient.api.c0_2.d(email, new ForgetPasswordCallback(activity, requestCallback, email, password, code));
        }

    }
}
