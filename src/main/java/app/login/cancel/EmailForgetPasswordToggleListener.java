/*
 * Toggles password visibility on the reset screen. Each tap flips the fragment's codeSent flag and
 * passes the new value to AppUtils along with the password field and its icon.
 */
package app.login.cancel;

import android.view.View;

import app.login.callback.AppUtils;
import com.velviria.talvavan.login.fragment.EmailForgetFragment;

/**
 * 重置密码切换 监听
 */
public final class EmailForgetPasswordToggleListener implements View.OnClickListener {

    public final EmailForgetFragment emailForgetFragment;

    public EmailForgetPasswordToggleListener(EmailForgetFragment emailForgetFragment) {
        this.emailForgetFragment = emailForgetFragment;
    }

    @Override
    public void onClick(View v) {
        // The value after the flip, not the old one, is what AppUtils receives, so the first tap
        // passes the opposite of the initial state.
        emailForgetFragment.codeSent = !emailForgetFragment.codeSent;
        //切换小图标的显示
        AppUtils.togglePasswordVisibility(emailForgetFragment.passwordEt,emailForgetFragment.passwordToggleIv,emailForgetFragment.codeSent);
    }
}
