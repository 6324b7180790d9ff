/*
 * Buffers JSON log entries in memory and sends them in batches to a remote endpoint. append adds
 * an entry under the lock, mirrors it into a preference string and calls flush once ten entries
 * are waiting. flush joins the batch, puts any text that "logStr" kept from an earlier failed
 * upload in front of it, and passes the result to uploadLog. A non-forced flush also restarts the
 * single-thread scheduler, so the periodic LogFlushTask counts its 60 seconds from the latest
 * batch. The callbacks of uploadLog decide whether "logStr" keeps the text for another attempt.
 */
package analytics;

import android.text.TextUtils;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

import app.cache.DataPickCache;
import app.net.CallResult;
import callback.HttpCallback;
import http.mmc.MMCHttp;
import oms.mmc.util.AesUtil;
import settings.AppSettings;

public final class LogUploader {
    /**
     * Number of pending entries at which append flushes at once.
     */
    private static final int BATCH_SIZE = 10;
    private static final int SCHEDULE_INTERVAL = 60;
    private static final int TERMINATION_TIMEOUT = 2;
    public ReentrantLock lock;
    public boolean enabled;
    /**
     * flush replaces this only after the old scheduler has terminated; while it is null no
     * periodic task is scheduled.
     */
    public ScheduledExecutorService scheduler;
    /**
     * Entries not yet sent; flush reads them all and then empties the list.
     */
    public CopyOnWriteArrayList<JSONObject> pending;

    public final void append(JSONObject json) {
        try {
            lock.lock();
            pending.add(json);
            // Keep a rolling copy of every entry in the preferences
            String currentLog = DataPickCache.getInstance().preferences.getString("logStrCache", "");
            // Once the mirror passes 50000 characters it is cleared before the new entry is added,
            // so a 50001-character string is replaced by just "\n" plus the new entry.
            if (currentLog.length() > 50000) {
                DataPickCache.getInstance().clearLogStr();
                currentLog = "";
            }
            DataPickCache.getInstance().preferences.edit().putString("logStrCache", currentLog + "\n" + json.toString()).apply();
            Thread.currentThread().getName();
            pending.size();
            // The tenth entry triggers flush while the lock is still held, so other appends wait
            // until the batch has been handed to uploadLog.
            if (pending.size() >= BATCH_SIZE) {
                flush(false);
            }
        } catch (Exception e) {
            // Any failure while buffering or flushing also wipes the preference mirror.
            DataPickCache.getInstance().clearLogStr();
        } finally {
            lock.unlock();
        }
    }

    public final void flush(boolean isForced) {
        // Each entry is followed by "\n", so two entries give "{a}\n{b}\n"; iterating the
        // copy-on-write list walks a snapshot of it.
        StringBuilder sb = new StringBuilder();
        for (JSONObject jsonObject : pending) {
            sb.append(jsonObject.toString());
            sb.append("\n");
        }
        pending.clear();
        if (enabled) {
            DataPickCache.getInstance().clearLogStr();
        }
        String str = sb.toString();
        // Forced flushes leave the scheduler alone; batch flushes stop it and start a fresh one
        // whose first run comes 60 seconds later.
        if (!isForced) {
            stopScheduler();
            if (scheduler != null) {
                scheduler.isShutdown();
            }
            if (scheduler != null && scheduler.isTerminated()) {
                scheduler = null;
                scheduler = Executors.newSingleThreadScheduledExecutor();
                scheduler.scheduleAtFixedRate(new LogFlushTask(LogManager.getInstance()), SCHEDULE_INTERVAL, SCHEDULE_INTERVAL, TimeUnit.SECONDS);
            }
        }
        // Text kept from a failed upload goes first, so a later attempt sends old entries ahead of
        // the new batch; when both are empty nothing is sent.
        String string = DataPickCache.getInstance().preferences.getString("logStr", "") + str;
        if (!TextUtils.isEmpty(string)) {
            uploadLog(string);
        }
    }

    public static void uploadLog(final String str) {
        // With the debug config disabled nothing is sent and any retained text is discarded.
        if (!AppSettings.DebugConfig.config.enabled) {
            DataPickCache.getInstance().preferences.edit().putString("logStr", "").apply();
            return;
        }

        ((PostRequest) ((PostRequest) MMCHttp.postRequest("https://sdk-log.example/")
                .upString(AesUtil.encrypt("AES/CBC/PKCS5Padding", str))).cacheMode(CacheMode.NO_CACHE))
                .execute(new HttpCallback() {
            @Override
            public final void onError(CallResult<String> callResult) {
                Throwable th = callResult.throwable;
                th.getMessage();
                // Keep the failed log for the next attempt unless it is larger than 1 MB
                if ((str.length() / 1024) > 1024) {
                    DataPickCache.getInstance().preferences.edit().putString("logStr", "").apply();
                } else {
                    DataPickCache.getInstance().preferences.edit().putString("logStr", str).apply();
                }
            }

            @Override
            public final void onSuccess(CallResult<String> callResult) {
                // After a success both the retained text and the mirror are cleared.
                DataPickCache.getInstance().preferences.edit().putString("logStr", "").apply();
                DataPickCache.getInstance().clearLogStr();
            }
        });
    }

    public final void stopScheduler() {
        try {
            if (scheduler != null) {
                scheduler.shutdown();
                try {
                    // Waits up to two seconds for a running task, then interrupts it; errors are
                    // swallowed so the caller carries on.
                    if (!scheduler.awaitTermination(TERMINATION_TIMEOUT, TimeUnit.SECONDS)) {
                        scheduler.shutdownNow();
                    }
                } catch (Exception e) {
                    scheduler.shutdownNow();
                }
            }
        } catch (Exception e) {
        }
    }
}
