package util;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

/**
 * Start of a timed event (elapsedRealtime) and the unit its duration is reported in.
 */
public final class TimerRecord {
    public final long startTime;
    public final TimeUnit unit;

    public TimerRecord(TimeUnit unit) {
        this.unit = unit;
        this.startTime = SystemClock.elapsedRealtime();
    }
}
