/*
 * Runnable that passes a response code and headers to a ParcelableNetworkListener, wrapping both
 * in a ParcelableHeader; a RemoteException from the listener is ignored.
 */
package app.transport;

import android.os.RemoteException;

import anetwork.channel.aidl.ParcelableHeader;
import anetwork.channel.aidl.ParcelableNetworkListener;

import java.util.Map;

public final class ResponseCodeTask implements Runnable {
	public final ParcelableNetworkListener listener;
	public final int responseCode;
	public final Map headers;

	public ResponseCodeTask(ParcelableNetworkListener listener, int responseCode, Map headers) {
		this.listener = listener;
		this.responseCode = responseCode;
		this.headers = headers;
	}

	@Override
	public void run() {
		try {
			ParcelableHeader header = new ParcelableHeader(0);
			header.header = this.headers;
			header.responseCode = this.responseCode;
			// The code goes to the listener both as an argument and inside the header.
			this.listener.onResponseCode(this.responseCode, header);
		} catch (RemoteException e) {
		}
	}
}
