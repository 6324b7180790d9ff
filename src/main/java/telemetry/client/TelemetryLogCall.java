/*
 * Performs one telemetry log request on a connected client. It writes the data into a parcel,
 * sends it as a one-way binder call, then completes the caller's task with a null result. Any
 * throwable, checked or not, propagates unchanged.
 */
package telemetry.client;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.tasks.DuplicateTaskCompletionException;
import com.google.android.gms.tasks.f_2;

import base.ParcelHelper;

public final class TelemetryLogCall implements RemoteCall {

    public final TelemetryData telemetryData;

    public TelemetryLogCall(TelemetryData telemetryData) {
        this.telemetryData = telemetryData;
    }

    @Override
    public final void accept(Object clientObject, Object sourceObject) {
        try {
            TelemetryServiceClient client = (TelemetryServiceClient) clientObject;
            com.google.android.gms.tasks.a_2 taskSource = (com.google.android.gms.tasks.a_2) sourceObject;
            Api api = TelemetryLoggingImpl.TELEMETRY_API;
            // client.g() must return a TelemetryClientProxy, whose descriptor and remote binder
            // are used below.
            TelemetryClientProxy proxy = (TelemetryClientProxy) client.g();
            TelemetryData data = this.telemetryData;
            Parcel parcel = Parcel.obtain();
            parcel.writeInterfaceToken(proxy.descriptor);
            int i = ParcelHelper.initToken;
            // A leading int marks presence: 0 for null, or 1 followed by the parceled data.
            if (data == null) {
                parcel.writeInt(0);
            } else {
                parcel.writeInt(1);
                data.writeToParcel(parcel, 0);
            }
            try {
                IBinder iBinder = proxy.remote;
                // Uses transaction code 1 with flag 1 (IBinder.FLAG_ONEWAY), so no reply parcel is
                // needed and the call does not wait for the service.
                iBinder.transact(1, parcel, null, 1);
            } finally {
                // Recycled even if transact throws.
                parcel.recycle();
            }
            // Completes the task with a null result
            f_2 task = taskSource.a;
            // The flag test and set share one synchronized block, so of two racing completions
            // only one succeeds and the other throws DuplicateTaskCompletionException.
            synchronized (task.a) {
                if (task.c) {
                    throw DuplicateTaskCompletionException.of(task);
                }
                task.c = true;
                task.d = null;
            }
            // Called after the lock is released.
            task.b.a(task);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions such as RemoteException without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
