package guide;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public final class DelayedHandler extends Handler {
    public final GuideController guide;

    public DelayedHandler(GuideController guide, Looper l, Callback c) {
        super(l, c);
        this.guide = guide;
    }

    /**
     * Message 1002 must always pass through, since only its handling sets started.
     */
    @Override
    public final void dispatchMessage(Message msg) {
        // 未开始前,除 1002 外的消息按原定时间重新投递
        if (!this.guide.started && 1002 != msg.what) {
            // The first repost stores one ms before the original time in "atTime"; later reposts
            // reuse it, so the time does not drift.
            long time = msg.getData().getLong("atTime", msg.getWhen() - 1);

            Message newMsg = Message.obtain(msg);
            newMsg.getData().putLong("atTime", time);

            // It is queued no earlier than now, behind messages already due, and comes back until
            // started is true.
            this.sendMessageAtTime(newMsg, Math.max(time, SystemClock.uptimeMillis()));
        } else {
            super.dispatchMessage(msg);
        }

    }
}
