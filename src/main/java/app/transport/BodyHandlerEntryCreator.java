/*
 * Rebuilds a BodyHandlerEntry from a Parcel by reading a strong binder and turning it into a
 * ParcelableBodyHandler: null stays null, an in-process object is used directly, and a remote
 * binder is wrapped in a proxy.
 */
package app.transport;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.aidl.ParcelableBodyHandler;
import anetwork.channel.entity.BodyHandlerEntry;

public final class BodyHandlerEntryCreator implements Parcelable.Creator<BodyHandlerEntry> {

	@Override
	public BodyHandlerEntry createFromParcel(Parcel in) {
		BodyHandlerEntry entry = new BodyHandlerEntry();
		IBinder binder = in.readStrongBinder();
		ParcelableBodyHandler handler;
		if (binder == null) {
			handler = null;
		} else {
			// use the local handler if present, otherwise wrap the remote binder
			IInterface localInterface = binder.queryLocalInterface("anetwork.channel.aidl.ParcelableBodyHandler");
			if (localInterface != null && localInterface instanceof ParcelableBodyHandler) {
				handler = (ParcelableBodyHandler) localInterface;
			} else {
				// The proxy forwards calls through the raw binder held in its a field.
				ParcelableBodyHandler.a_2.a_3 proxy = new ParcelableBodyHandler.a_2.a_3();
				proxy.a = binder;
				handler = proxy;
			}
		}
		entry.a = handler;
		return entry;
	}

	@Override
	public BodyHandlerEntry[] newArray(int size) {
		return new BodyHandlerEntry[size];
	}
}
