/*
 * Parcelable.Creator that rebuilds a BitmapTeleporter by reading tagged fields until the end
 * position obtained from SafeParcelReader, then passing the collected values to the constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.data.BitmapTeleporter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class BitmapTeleporterCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel p) {
      int end = SafeParcelReader.s(p);
      // Fields absent from the parcel keep these defaults of 0 or null.
      int versionCode = 0;
      ParcelFileDescriptor fileDescriptor = null;
      int contentsMask = 0;

      while(p.dataPosition() < end) {
         int i = p.readInt();

         // The char cast keeps the header's low 16 bits as the field id: 1 and 3 are ints, 2 a
         // ParcelFileDescriptor, and any other id goes to r.
         switch((char) i) {
         case 1:
            versionCode = SafeParcelReader.n(p, i);
            break;
         case 2:
            fileDescriptor = SafeParcelReader.e(p, i, ParcelFileDescriptor.CREATOR);
            break;
         case 3:
            contentsMask = SafeParcelReader.n(p, i);
            break;
         default:
            SafeParcelReader.r(p, i);
         }
      }

      SafeParcelReader.j(p, end);
      return new BitmapTeleporter(versionCode, fileDescriptor, contentsMask);
   }

   @Override
   public final Object[] newArray(int i) {
      return new BitmapTeleporter[i];
   }
}
