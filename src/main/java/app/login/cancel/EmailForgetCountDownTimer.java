/*
 * Drives the resend countdown on the verify button of the email password-reset screen. The button
 * is disabled with a seconds counter on every tick and re-enabled with its original label when the
 * timer finishes.
 */
package app.login.cancel;

import android.os.CountDownTimer;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.fragment.EmailForgetFragment;

public final class EmailForgetCountDownTimer extends CountDownTimer {

    public final EmailForgetFragment emailForgetFragment;

    public EmailForgetCountDownTimer(EmailForgetFragment emailForgetFragment) {
        // 60,000 ms in total with a tick every 1,000 ms.
        super(60 * 1000, 1000);
        this.emailForgetFragment = emailForgetFragment;
    }

    @Override
    public void onFinish() {
        emailForgetFragment.verifyButton.setClickable(true);
        emailForgetFragment.verifyButton.setEnabled(true);
        emailForgetFragment.verifyButton.setText(R.string.talvavan_login_quick_number_text);
    }

    @Override
    public void onTick(long millisUntilFinished) {

        emailForgetFragment.verifyButton.setClickable(false);
        emailForgetFragment.verifyButton.setEnabled(false);
        // Whole seconds by integer division, so 30,999 ms left shows as "已发送(30S)".
        long seconds = millisUntilFinished / 1000;
        emailForgetFragment.verifyButton.setText("已发送(" + seconds + "S)");
    }
}
