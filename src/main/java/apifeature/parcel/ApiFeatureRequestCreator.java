/*
 * Rebuilds an ApiFeatureRequest from a Parcel. It walks the tagged fields up to the end position
 * computed from the parcel and keeps each recognised field in a local. The locals are then passed
 * to the constructor. It also supplies typed arrays for reading arrays of these objects.
 */
package apifeature.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

import java.util.ArrayList;

public final class ApiFeatureRequestCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      // `end` bounds the field loop and is passed again to j once the loop finishes.
      int end = SafeParcelReader.s(parcel);
      // A field that is absent from the parcel keeps its default here: a null list, null strings
      // or a false flag.
      ArrayList features = null;
      String firstString = null;
      String secondString = null;
      boolean flag = false;

      while (parcel.dataPosition() < end) {
         int header = parcel.readInt();
         // Casting to char keeps the low 16 bits of the header, and those bits select the field;
         // e.g. a header of 0x00080003 goes to case 3.
         switch ((char)header) {
            case 1:
               // Feature.CREATOR is passed so that the elements of field 1 can be built as Feature
               // objects.
               features = SafeParcelReader.i(parcel, header, Feature.CREATOR);
               break;
            case 2:
               flag = SafeParcelReader.k(parcel, header);
               break;
            case 3:
               firstString = SafeParcelReader.f(parcel, header);
               break;
            case 4:
               secondString = SafeParcelReader.f(parcel, header);
               break;
            // Any field number other than 1 to 4 is handed to r and leaves every local unchanged.
            default:
               SafeParcelReader.r(parcel, header);
         }
      }

      SafeParcelReader.j(parcel, end);
      // The arguments follow the field numbers 1 to 4 in order.
      return new ApiFeatureRequest(features, flag, firstString, secondString);
   }

   @Override
   public final Object[] newArray(int size) {
      return new ApiFeatureRequest[size];
   }
}
