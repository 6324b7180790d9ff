/*
 * Runnable that delivers a finished Task to a completion listener. run casts the stored lock
 * object and synchronizes on its b field. It then reads the OnCompleteListener held in c and calls
 * onComplete only when that listener is set.
 */
package app.connection;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TaskCompleteNotifier implements Runnable {
    public final Object lock;
    public final Object task;

    public TaskCompleteNotifier(com.google.android.gms.tasks.c lock, Task task) {
        this.lock = lock;
        this.task = task;
    }

    @Override
    public final void run() {
        com.google.android.gms.tasks.c lock = (com.google.android.gms.tasks.c) this.lock;

        synchronized (lock.b) {
            OnCompleteListener listener = lock.c;
            if (listener != null) {
                listener.onComplete((Task) this.task);
            }
        }
    }
}
