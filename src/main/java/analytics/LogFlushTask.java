/*
 * Drains stored log text on demand: it reads both saved log strings, re-enables the uploader and
 * empties its pending list, clears the cache, then uploads the joined text if there is any.
 */
package analytics;

import android.text.TextUtils;

import app.cache.DataPickCache;

public final class LogFlushTask implements Runnable {
    public final LogManager owner;

    public LogFlushTask(LogManager logManager) {
        this.owner = logManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LogUploader uploader = this.owner.sender;
        try {
            String log = DataPickCache.getInstance().preferences.getString("logStr", "");
            String cachedLog = DataPickCache.getInstance().preferences.getString("logStrCache", "");
            uploader.enabled = true;
            uploader.pending.clear();
            // Both values were read above, so clearing the cache here does not lose them for the
            // upload below.
            DataPickCache.getInstance().clear();
            String allLogs = log + cachedLog;
            if (!TextUtils.isEmpty(allLogs)) {
                LogUploader.uploadLog(allLogs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
