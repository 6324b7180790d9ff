/*
 * Names each new thread "RepeaterThread:N", with N from the shared counter, so names run 0, 1, 2
 * across both executors.
 */
package app.transport;

import java.util.concurrent.ThreadFactory;

public final class RepeaterThreadFactory implements ThreadFactory {
	@Override
	public Thread newThread(Runnable r) {
		String threadName = String.format("RepeaterThread:%d", RepeaterExecutors.threadCounter.getAndIncrement());
		return new Thread(r, threadName);
	}
}
