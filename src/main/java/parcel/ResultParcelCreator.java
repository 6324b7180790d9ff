/*
 * Rebuilds a zzq from a parcel by reading field headers up to the position returned by s,
 * collecting a boolean, a string and two ints.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.zzq;

public final class ResultParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.s(parcel);
        boolean flag = false;
        String text = null;
        int firstValue = 0;
        int secondValue = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Only the low 16 bits of the header select the field; a header of 65538 (65536 + 2)
            // casts to char 2 and fills text. Unknown ids go to r.
            char fieldId = (char) readInt;
            if (fieldId == 1) {
                flag = SafeParcelReader.k(parcel, readInt);
            } else if (fieldId == 2) {
                text = SafeParcelReader.f(parcel, readInt);
            } else if (fieldId == 3) {
                firstValue = SafeParcelReader.n(parcel, readInt);
            } else if (fieldId != 4) {
                SafeParcelReader.r(parcel, readInt);
            } else {
                secondValue = SafeParcelReader.n(parcel, readInt);
            }
        }
        SafeParcelReader.j(parcel, end);
        // Constructor order differs from field id order: ids 3 and 4 come first, then ids 1 and 2.
        return new zzq(firstValue, secondValue, flag, text);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzq[i];
    }
}
