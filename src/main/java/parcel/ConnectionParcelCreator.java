/*
 * Rebuilds a zzs from a parcel by reading field headers until the parcel position reaches the
 * value returned by s, collecting a string, a binder and two booleans.
 */
package parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.zzs;

public final class ConnectionParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.s(parcel);
        // Fields absent from the parcel keep these defaults: null and false.
        String text = null;
        IBinder iBinder = null;
        boolean firstFlag = false;
        boolean secondFlag = false;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The field id is the header's low 16 bits: a header of 65539 (65536 + 3) casts to
            // char 3 and fills firstFlag. Ids other than 1 to 4 are handed to r instead of being
            // stored.
            char fieldId = (char) readInt;
            if (fieldId == 1) {
                text = SafeParcelReader.f(parcel, readInt);
            } else if (fieldId == 2) {
                iBinder = SafeParcelReader.m(parcel, readInt);
            } else if (fieldId == 3) {
                firstFlag = SafeParcelReader.k(parcel, readInt);
            } else if (fieldId != 4) {
                SafeParcelReader.r(parcel, readInt);
            } else {
                secondFlag = SafeParcelReader.k(parcel, readInt);
            }
        }
        SafeParcelReader.j(parcel, end);
        return new zzs(text, iBinder, firstFlag, secondFlag);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzs[i];
    }
}
