/*
 * Sends telemetry to the Play services telemetry service through the shared API manager. log
 * builds a TelemetryLogCall that requires the TELEMETRY feature and wraps it with a new task
 * source. It then posts the call to the manager's handler. The returned Task completes when that
 * call runs.
 */
package telemetry.client;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.b_2;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingClient;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.atomic.AtomicInteger;

import app.connection.ApiCall;
import app.connection.ApiCallTask;
import app.connection.BuiltApiCall;
import app.connection.ClientHolder;
import base.TelemetryFeatures;

public final class TelemetryLoggingImpl extends b_2 implements TelemetryLoggingClient {

    /**
     * Static and shared by every instance; TelemetryLogCall also reads it.
     */
    public static final Api TELEMETRY_API = new Api<>(new TelemetryApiBuilder(), new Api.d_2<>());

    public TelemetryLoggingImpl(Context context, Api api, com.google.android.gms.common.api.b_2.a_2 settings) {
        super(context, api, settings);
    }

    @Override
    public final Task<Void> log(TelemetryData telemetryData) {
        ApiCall.Builder builder = new ApiCall.Builder<>();
        Feature[] features = {TelemetryFeatures.TELEMETRY};
        builder.remoteCall = new TelemetryLogCall(telemetryData);
        BuiltApiCall apiCall = new BuiltApiCall(builder, features, false);
        com.google.android.gms.tasks.a_2 taskSource = new com.google.android.gms.tasks.a_2<>();
        int i = 4;
        com.google.android.gms.common.api.internal.b_2 manager = this.h;
        Handler handler = manager.m;
        ApiCallTask callTask = new ApiCallTask(apiCall, taskSource, this.g);
        AtomicInteger atomicInteger = manager.i;
        // Message code 4 carries a ClientHolder with the call task and the manager counter's
        // current value. The work runs later on the handler's thread, so log returns at once.
        handler.sendMessage(handler.obtainMessage(i, new ClientHolder(callTask, atomicInteger.get(), this)));
        return taskSource.a;
    }

}
