/*
 * Counts down on a PayFragment's time view, rewriting it once per second as mm:ss and showing
 * 00:00 when finished.
 */
package app.pay2;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.talvavan.pay.PayFragment;

public final class PayCountDownTimer extends CountDownTimer {
    public final PayFragment fragment;

    public PayCountDownTimer(PayFragment fragment, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.fragment = fragment;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        TextView timeView = fragment.timeCountView;
        long seconds = millisUntilFinished / 1000L;
        // The modulo drops hours: 3725000 ms is 3725 s, giving minutes 62 % 60 = 2 and seconds 5,
        // shown as 02:05.
        long minutes = seconds / 60L % 60L;
        long remainSeconds = seconds % 60L;
        // 显示为 mm:ss
        timeView.setText(String.format("%02d", Long.valueOf(minutes)) + ":" + String.format("%02d", Long.valueOf(remainSeconds)));
    }

    @Override
    public final void onFinish() {
        fragment.timeCountView.setText("00:00");
    }
}
