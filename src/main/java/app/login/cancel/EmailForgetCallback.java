/*
 * Reports the email password-reset result. On failure it shows the parsed error message as a
 * toast. On success it shows a toast asking the user to log in with the new password and, two
 * seconds later, closes the activity through EmailForgetFinishTask.
 */
package app.login.cancel;

import callback.HttpCallback;
import app.net.CallResult;
import com.velviria.talvavan.login.fragment.EmailForgetFragment;
import errors.ErrorMessageParser;

public final class EmailForgetCallback extends HttpCallback {

    public final EmailForgetFragment emailForgetFragment;

    public EmailForgetCallback(EmailForgetFragment emailForgetFragment) {
        this.emailForgetFragment = emailForgetFragment;
    }

    @Override
    public void onError(CallResult<String> CallResult) {
        String msg = ErrorMessageParser.parse(CallResult).message;
        com.bumptech.glide.load.data.mediastore.ToastUtil.showText(emailForgetFragment.getActivity(), msg);
    }

    @Override
    public void onSuccess(CallResult<String> CallResult) {
        com.bumptech.glide.load.data.mediastore.ToastUtil.showText(emailForgetFragment.getActivity(), "密码找回成功，请用新密码登录");
        // The 2000 ms delay gives the success toast time on screen before the activity closes.
        emailForgetFragment.confirmButton.postDelayed(new EmailForgetFinishTask(emailForgetFragment), 2000);
    }
}
