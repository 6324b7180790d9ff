/*
 * Drives the resend countdown on the verify-code button of the email-binding screen. Each tick
 * keeps the button disabled and shows the remaining seconds, and finishing restores the button and
 * its original label.
 */
package app.login.cancel;

import android.os.CountDownTimer;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.fragment.BindEmailFragment;

public final class BindEmailCountDownTimer extends CountDownTimer {

    public final BindEmailFragment bindEmailFragment;

    public BindEmailCountDownTimer(BindEmailFragment bindEmailFragment) {
        // 60,000 ms in total with a tick every 1,000 ms.
        super(60 * 1000, 1000);
        this.bindEmailFragment = bindEmailFragment;
    }

    @Override
    public void onFinish() {
        bindEmailFragment.verifyNumberButton.setClickable(true);
        bindEmailFragment.verifyNumberButton.setEnabled(true);
        bindEmailFragment.verifyNumberButton.setText(R.string.talvavan_login_quick_number_text);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        bindEmailFragment.verifyNumberButton.setClickable(false);
        bindEmailFragment.verifyNumberButton.setEnabled(false);
        // Integer division drops the fraction, so 59,400 ms left shows as "已发送(59S)".
        long seconds = millisUntilFinished / 1000;
        bindEmailFragment.verifyNumberButton.setText("已发送(" + seconds + "S)");
    }
}
