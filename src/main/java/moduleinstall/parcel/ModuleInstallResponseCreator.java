/*
 * Rebuilds a ModuleInstallResponse from a Parcel. Field 1 is read as an int and field 2 as a
 * boolean, and any other field is handed to r. Both values go to the constructor in field order.
 * The field numbers are the reverse of ModuleAvailabilityResponseCreator, where field 1 is the
 * boolean.
 */
package moduleinstall.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

public final class ModuleInstallResponseCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.s(parcel);
      // These stay 0 and false when their fields are absent.
      int intValue = 0;
      boolean flag = false;

      while (parcel.dataPosition() < end) {
         int header = parcel.readInt();
         // The low 16 bits of the header give the field number.
         char c = (char)header;
         if (c != 1) {
            if (c != 2) {
               SafeParcelReader.r(parcel, header);
            } else {
               flag = SafeParcelReader.k(parcel, header);
            }
         } else {
            intValue = SafeParcelReader.n(parcel, header);
         }
      }

      SafeParcelReader.j(parcel, end);
      return new ModuleInstallResponse(intValue, flag);
   }

   @Override
   public final Object[] newArray(int size) {
      return new ModuleInstallResponse[size];
   }
}
