/*
 * Immutable holder for an API call, an integer client id and a settings object, all set once in
 * the constructor.
 */
package app.connection;

public final class ClientHolder {
    public final ApiCall apiClient;
    public final int clientId;
    public final com.google.android.gms.common.api.b_2 clientSettings;

    public ClientHolder(ClientApiCall apiClient, int clientId, com.google.android.gms.common.api.b_2 clientSettings) {
        this.apiClient = apiClient;
        this.clientId = clientId;
        this.clientSettings = clientSettings;
    }
}
