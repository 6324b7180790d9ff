/*
 * A scheduled job that calls the uploader's flush with true each time the scheduler fires.
 */
package analytics;

public final class PeriodicFlushTask implements Runnable {
    public final LogUploader logSender;

    public PeriodicFlushTask(LogUploader logUploader) {
        this.logSender = logUploader;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.logSender.flush(true);
    }
}
