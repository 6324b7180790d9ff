/*
 * Rebuilds a ModuleInstallStatusUpdate from a Parcel. Fields 1, 2 and 5 are read as ints and
 * fields 3 and 4 as Long values. Unknown fields are handed to r, and the constructor receives the
 * values in field order 1 to 5.
 */
package moduleinstall.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate;

public final class ModuleInstallStatusUpdateCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.s(parcel);
      // These are Long objects, so a missing field 3 or 4 stays null rather than 0, while the ints
      // default to 0.
      Long firstLong = null;
      Long secondLong = null;
      int thirdInt = 0;
      int secondInt = 0;
      int firstInt = 0;

      while (parcel.dataPosition() < end) {
         int header = parcel.readInt();
         // Switches on the low 16 bits of the header; e.g. a header whose low part is 5 sets
         // thirdInt.
         switch ((char)header) {
            case 1: {
               firstInt = SafeParcelReader.n(parcel, header);
               break;
            }
            case 2: {
               secondInt = SafeParcelReader.n(parcel, header);
               break;
            }
            case 3:
               firstLong = SafeParcelReader.p(parcel, header);
               break;
            case 4:
               secondLong = SafeParcelReader.p(parcel, header);
               break;
            case 5:
               thirdInt = SafeParcelReader.n(parcel, header);
               break;
            default:
               SafeParcelReader.r(parcel, header);
         }
      }

      SafeParcelReader.j(parcel, end);
      // The arguments follow field numbers rather than declaration order: firstInt (1), secondInt
      // (2), firstLong (3), secondLong (4), thirdInt (5).
      return new ModuleInstallStatusUpdate(firstInt, secondInt, firstLong, secondLong, thirdInt);
   }

   @Override
   public final Object[] newArray(int size) {
      return new ModuleInstallStatusUpdate[size];
   }
}
