// Stand-in for ANet's anetwork.channel.aidl.ParcelableNetworkListener (a remote listener of one network call).
package anetwork.channel.aidl;

import android.os.RemoteException;

public interface ParcelableNetworkListener {
    void onResponseCode(int responseCode, ParcelableHeader header) throws RemoteException;
}
