/*
 * Handles the outcome of a client connection attempt for a ClientConnector. It looks up the
 * connector's ApiConnection in the owner's connections map. On success it asks the client for its
 * remote service. Any failure goes to that ApiConnection's handleConnectionFailure.
 */
package app.connection;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.IAccountAccessor;

public final class ConnectResultTask implements Runnable {
    public final ClientConnector manager;
    public final ConnectionResult result;

    public ConnectResultTask(ClientConnector manager, ConnectionResult result) {
        this.manager = manager;
        this.result = result;
    }

    @Override
    public final void run() {
        ClientConnector m = this.manager;
        ApiConnection apiManager = (ApiConnection) m.owner.connections.get(m.apiKey);
        // The connection may have been removed after this task was queued; with no entry there is
        // nothing to notify, so the result is dropped.
        if (apiManager == null) return;

        ConnectionResult result = this.result;
        if (result.isSuccess()) {
            m.connectionSucceeded = true;
            Api.Client client = m.client;
            // Sign-in clients request the service only when an account accessor exists; without
            // one this branch returns without requesting anything.
            if (client.requiresSignIn()) {
                if (m.connectionSucceeded) {
                    IAccountAccessor accessor = m.accountAccessor;
                    if (accessor != null) {
                        client.getRemoteService(accessor, m.scopes);
                    }
                }
                return;
            }
            try {
                client.getRemoteService(null, client.getScopesForConnectionlessNonSignIn());
            } catch (SecurityException e) {
                // A SecurityException here disconnects the client and reports a new
                // ConnectionResult with code 10 in place of the success.
                Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                client.disconnect("Failed to get service from broker.");
                apiManager.handleConnectionFailure(new ConnectionResult(10), null);
            }
        } else {
            apiManager.handleConnectionFailure(result, null);
        }
    }
}
