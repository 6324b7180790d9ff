/*
 * Rebuilds a RootTelemetryConfiguration from a parcel. It loops while dataPosition is below the
 * value from s and fills three ints and two booleans by field number, handing unknown numbers to
 * r. It then calls j and passes fields 1 to 5 to the constructor in number order.
 */
package app.parcel2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.RootTelemetryConfiguration;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class RootTelemetryConfigCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int s = SafeParcelReader.s(parcel);
        int iN = 0;
        int iN2 = 0;
        int iN3 = 0;
        boolean zK = false;
        boolean zK2 = false;
        while (parcel.dataPosition() < s) {
            int i = parcel.readInt();
            // The char cast keeps the low 16 bits of the header as the field number, so a header
            // of 0x00040002 selects field 2. A field seen twice keeps its last value, and an
            // absent field stays 0 or false.
            switch ((char) i) {
                case 1:
                    iN = SafeParcelReader.n(parcel, i);
                    break;
                case 2:
                    zK = SafeParcelReader.k(parcel, i);
                    break;
                case 3:
                    zK2 = SafeParcelReader.k(parcel, i);
                    break;
                case 4:
                    iN2 = SafeParcelReader.n(parcel, i);
                    break;
                case 5:
                    iN3 = SafeParcelReader.n(parcel, i);
                    break;
                default:
                    SafeParcelReader.r(parcel, i);
                    break;
            }
        }
        SafeParcelReader.j(parcel, s);
        return new RootTelemetryConfiguration(iN, zK, zK2, iN2, iN3);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // Returns an array of the given length with every slot null.
        return new RootTelemetryConfiguration[i];
    }
}
