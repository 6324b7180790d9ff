/*
 * Binder proxy for the telemetry service, built on BinderProxyBase from the remote binder and
 * interface name.
 */
package telemetry.client;

import android.os.IBinder;

import base.BinderProxyBase;

public final class TelemetryClientProxy extends BinderProxyBase {

    public TelemetryClientProxy(IBinder iBinder, String interfaceName) {
        super(iBinder, interfaceName);
    }

}
