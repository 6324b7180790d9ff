/*
 * Rebuilds a ModuleInstallIntentResponse from a Parcel. Only field 1 is used, and it is read as a
 * PendingIntent with that class's CREATOR. Every other field is handed to r.
 */
package moduleinstall.parcel;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;

public final class ModuleInstallIntentResponseCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.s(parcel);
      // Stays null when field 1 is missing, in which case null is passed to the constructor.
      PendingIntent pendingIntent = null;

      while (parcel.dataPosition() < end) {
         int header = parcel.readInt();
         // Only the low 16 bits of the header, which carry the field number, are compared here.
         if ((char)header != 1) {
            SafeParcelReader.r(parcel, header);
         } else {
            pendingIntent = SafeParcelReader.e(
               parcel, header, PendingIntent.CREATOR
            );
         }
      }

      // Runs after the loop, with the same end value taken at the start.
      SafeParcelReader.j(parcel, end);
      return new ModuleInstallIntentResponse(pendingIntent);
   }

   @Override
   public final Object[] newArray(int size) {
      return new ModuleInstallIntentResponse[size];
   }
}
