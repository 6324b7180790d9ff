// Stand-in for ANet's anetwork.channel.aidl.ParcelableHeader: the response code and headers handed to a network listener.
package anetwork.channel.aidl;

import java.util.Map;

public class ParcelableHeader {
    public Map header;
    public int responseCode;

    public ParcelableHeader(int responseCode) {
        this.responseCode = responseCode;
    }
}
