/*
 * Rebuilds a ModuleAvailabilityResponse from a Parcel. Field 1 fills the boolean and field 2 fills
 * the int, and any other field is handed to r. Both values go to the constructor in
 * int-then-boolean order.
 */
package moduleinstall.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;

public final class ModuleAvailabilityResponseCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.s(parcel);
      // These defaults (false and 0) remain when a field is absent.
      boolean flag = false;
      int intValue = 0;

      while (parcel.dataPosition() < end) {
         int header = parcel.readInt();
         // The low 16 bits of the header give the field number.
         char c = (char)header;
         if (c != 1) {
            if (c != 2) {
               SafeParcelReader.r(parcel, header);
            } else {
               intValue = SafeParcelReader.n(parcel, header);
            }
         } else {
            flag = SafeParcelReader.k(parcel, header);
         }
      }

      SafeParcelReader.j(parcel, end);
      // The int comes first in the constructor even though it is field 2.
      return new ModuleAvailabilityResponse(intValue, flag);
   }

   @Override
   public final Object[] newArray(int size) {
      return new ModuleAvailabilityResponse[size];
   }
}
