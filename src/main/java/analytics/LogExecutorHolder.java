/*
 * Lazily builds one holder together with the two-thread pool that log records run on, using
 * double-checked locking.
 */
package analytics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LogExecutorHolder {
    public static volatile LogExecutorHolder instance;
    public static ExecutorService executor;

    public static LogExecutorHolder getInstance() {
        if (instance == null) {
            synchronized (LogExecutorHolder.class) {
                if (instance == null) {
                    // The pool is assigned before instance is published, so a caller that sees a
                    // non-null instance also sees the executor.
                    executor = Executors.newFixedThreadPool(2);
                    instance = new LogExecutorHolder();
                }
            }
        }
        return instance;
    }
}
