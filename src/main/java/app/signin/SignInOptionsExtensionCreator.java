/*
 * Rebuilds a sign-in options extension from a parcel. It reads header ints in a loop until the
 * parcel position reaches the bound computed at the start, dispatches on each header's field id to
 * fill two ints and a bundle, passes other ids to a separate reader call, and then constructs the
 * object.
 */
package app.signin;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInOptionsExtensionCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.s(parcel);
        int firstInt = 0;
        Bundle bundle = null;
        int secondInt = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // the low 16 bits of the header are the field id
            char c = (char) readInt;
            // Field ids 1 and 2 fill the two ints and 3 fills the bundle; fields that never appear
            // keep 0 or null.
            if (c == 1) {
                firstInt = SafeParcelReader.n(parcel, readInt);
            } else if (c == 2) {
                secondInt = SafeParcelReader.n(parcel, readInt);
            } else if (c != 3) {
                SafeParcelReader.r(parcel, readInt);
            } else {
                bundle = SafeParcelReader.b(parcel, readInt);
            }
        }
        SafeParcelReader.j(parcel, end);
        return new GoogleSignInOptionsExtensionParcelable(firstInt, secondInt, bundle);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new GoogleSignInOptionsExtensionParcelable[i];
    }
}
