/*
 * Parcelable.Creator that rebuilds a DataHolder from tagged parcel fields: column names, cursor
 * windows, a status code, an extras bundle and the int stored under field id 1000.
 */
package app.parcel;

import android.database.CursorWindow;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class DataHolderCreator implements Parcelable.Creator {
   @Override
   public final Object[] newArray(int i) {
      return new DataHolder[i];
   }

   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.s(parcel);
      String[] columnNames = null;
      CursorWindow[] windows = null;
      int extrasIndex = 0;
      Bundle extras = null;
      int statusCode = 0;

      while(parcel.dataPosition() < end) {
         int i = parcel.readInt();

         // The char cast keeps the header's low 16 bits, so id 1000 fits; ids not listed here go
         // to r.
         switch((char) i) {
         case 1:
            String[] names;
            int value;
            int start;
            // The value from q is used as the field's byte length: zero means null, otherwise the
            // array is read and the position set to start plus that length, e.g. start 100 and
            // length 40 resume at 140 whatever the array consumed.
            i = SafeParcelReader.q(parcel, i);
            start = parcel.dataPosition();
            if (i == 0) {
               names = null;
            } else {
               names = parcel.createStringArray();
               parcel.setDataPosition(start + i);
            }
            columnNames = names;
            break;
         case 2:
            windows = SafeParcelReader.h(parcel, i, CursorWindow.CREATOR);
            break;
         case 3:
            value = SafeParcelReader.n(parcel, i);
            statusCode = value;
            break;
         case 4:
            extras = SafeParcelReader.b(parcel, i);
            break;
         case 1000:
            value = SafeParcelReader.n(parcel, i);
            extrasIndex = value;
            break;
         default:
            SafeParcelReader.r(parcel, i);
         }
      }

      SafeParcelReader.j(parcel, end);
      // The field-1000 value is passed as the first constructor argument, ahead of the column
      // names, and a is called on the holder before it is returned.
      DataHolder holder = new DataHolder(extrasIndex, columnNames, windows, statusCode, extras);
      holder.a();
      return holder;
   }
}
