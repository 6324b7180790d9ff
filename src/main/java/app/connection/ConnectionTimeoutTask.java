/*
 * Runnable that passes a new ConnectionResult with code 4 to the handler's callbacks through zae.
 */
package app.connection;

import com.google.android.gms.common.ConnectionResult;

public final class ConnectionTimeoutTask implements Runnable {
    public final ConnectionHandler manager;

    public ConnectionTimeoutTask(ConnectionHandler manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        this.manager.callbacks.zae(new ConnectionResult(4));
    }
}
