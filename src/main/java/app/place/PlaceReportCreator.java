/*
 * Rebuilds a `PlaceReport` from a parcel by reading tagged fields until the parcel position
 * reaches the end offset. It then hands the version code, place id, tag and source to the
 * constructor.
 */
package app.place;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.places.PlaceReport;

public final class PlaceReportCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // `end` bounds the loop, so reading stops at this object's data even when more follows in
        // the parcel.
        int end = SafeParcelReader.s(parcel);
        int versionCode = 0;

        String placeId = null;
        String tag = null;
        String source = null;
        // Fields may arrive in any order, because each header is dispatched on its own id. Any
        // field that is absent keeps its default of 0 or null.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch ((char) header) {
                case 1:
                    versionCode = SafeParcelReader.n(parcel, header);
                    break;
                case 2:
                    placeId = SafeParcelReader.f(parcel, header);
                    break;
                case 3:
                    tag = SafeParcelReader.f(parcel, header);
                    break;
                case 4:
                    source = SafeParcelReader.f(parcel, header);
                    break;
                // Ids other than 1 to 4 are passed to `r`, so the loop moves on rather than
                // failing.
                default:
                    SafeParcelReader.r(parcel, header);
                    break;
            }
        }
        SafeParcelReader.j(parcel, end);
        return new PlaceReport(versionCode, placeId, tag, source);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PlaceReport[i];
    }
}
