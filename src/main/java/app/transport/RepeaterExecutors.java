/*
 * Holds two single-thread executors, which get their threads from RepeaterThreadFactory, and the
 * counter that factory uses to number thread names.
 */
package app.transport;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class RepeaterExecutors {
	public static final ExecutorService[] executors = new ExecutorService[2];
	public static final AtomicInteger threadCounter = new AtomicInteger(0);

	static {
		for (int i = 0; i < executors.length; i++) {
			executors[i] = Executors.newSingleThreadExecutor(new RepeaterThreadFactory());
		}
	}
}
