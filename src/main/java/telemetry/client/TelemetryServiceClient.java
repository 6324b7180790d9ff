/*
 * Connects to the Play services client telemetry service over a binder. It names the service by a
 * start action and an interface descriptor, and wraps the returned binder in a
 * TelemetryClientProxy. It declares the telemetry features it needs and sends the options' api
 * name in the connection bundle.
 */
package telemetry.client;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.b_2;

import app.parcel2.ClientSettings;
import app.parcel2.TelemetryOptions;
import base.TelemetryFeatures;

/**
 * Client for the Play services client telemetry service.
 */
public final class TelemetryServiceClient extends b_2 {

    public final TelemetryOptions clientOptions;

    public TelemetryServiceClient(@NonNull Context context, @NonNull Looper looper, @NonNull ClientSettings clientSettings,
                           @NonNull TelemetryOptions telemetryOptions,
                           @NonNull ConnectionCallbacks connectionCallbacks, @NonNull OnConnectionFailedListener connectionFailedListener) {
        super(context, looper, 270, clientSettings, connectionCallbacks, connectionFailedListener);
        this.clientOptions = telemetryOptions;
    }

    /**
     * Returns null for a null binder. If queryLocalInterface finds an in-process
     * TelemetryClientProxy, that object is used; in every other case the binder is wrapped in a
     * new proxy.
     */
    @Override
    @Nullable
    public final IInterface a(IBinder iBinder) {
        IInterface iInterface;
        if (iBinder == null) {
            iInterface = null;
        } else {
            iInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            if (iInterface instanceof TelemetryClientProxy) {
                iInterface = (TelemetryClientProxy) iInterface;
            } else {
                iInterface = new TelemetryClientProxy(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService");
            }
        }
        return iInterface;
    }

    @Override
    public final Feature[] c() {
        return TelemetryFeatures.TELEMETRY_FEATURES;
    }

    @Override
    @NonNull
    public final Bundle e() {
        TelemetryOptions options = clientOptions;
        Bundle bundle = new Bundle();
        // The "api" key is added only when the options carry a name; otherwise the bundle is
        // empty.
        String str = options.a;
        if (str != null) {
            bundle.putString("api", str);
        }
        return bundle;
    }

    @Override
    public final int getMinApkVersion() {
        // Reported to the base client as the lowest Play services APK version this client
        // supports.
        return 203400000;
    }

    @Override
    @NonNull
    public final String h() {
        // Must match the descriptor used in a() for queryLocalInterface and for the proxy.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    @NonNull
    public final String i() {
        // Action string naming the service to start; it differs from the interface descriptor
        // above.
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean j() {
        return true;
    }

}
