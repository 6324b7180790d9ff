/*
 * Parcelable creator for zzak with one int field. It loops while dataPosition is below the value
 * from s, reads field 1 through n and hands every other field number to r. It then calls j and
 * builds a zzak from that int, which stays 0 when field 1 never appears.
 */
package app.parcel2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.zzak;

public final class ZzakParcelCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int s = SafeParcelReader.s(parcel);
        int iN = 0;
        while (parcel.dataPosition() < s) {
            int i = parcel.readInt();
            if (((char) i) != 1) {
                SafeParcelReader.r(parcel, i);
            } else {
                iN = SafeParcelReader.n(parcel, i);
            }
        }
        SafeParcelReader.j(parcel, s);
        return new zzak(iN);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new zzak[i];
    }
}
