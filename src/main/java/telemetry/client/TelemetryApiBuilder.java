/*
 * Creates the telemetry service client for the Play services Api machinery, passing the context,
 * looper, settings and callbacks straight through.
 */
package telemetry.client;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

import app.parcel2.ClientSettings;
import app.parcel2.TelemetryOptions;

public final class TelemetryApiBuilder extends Api.a_2 {

    @Override
    public final Api.Client b(Context context, Looper looper, ClientSettings clientSettings, Api.ApiOptions apiOptions, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener onConnectionFailedListener) {
        // The options must be TelemetryOptions; any other type fails here with ClassCastException.
        TelemetryOptions telemetryOptions = (TelemetryOptions) apiOptions;
        return new TelemetryServiceClient(context, looper, clientSettings, telemetryOptions, connectionCallbacks, onConnectionFailedListener);
    }

}
