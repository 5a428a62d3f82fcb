/*
 * Rebuilds a LocationAvailability from a parcel written in the SafeParcelable layout. It first
 * reads the object header to learn where the data ends. It then loops over field headers, storing
 * fields 1 to 5 in locals and skipping unknown ids, and finally checks that the position landed
 * exactly on that end.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class LocationAvailabilityCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      // Each local starts at the value used when its field is absent; for example, a parcel
      // without field 5 yields null entries.
      long elapsedTime = 0L;
      LocationStatusEntry[] statusEntries = null;
      int availabilityStatus = 1000;
      int firstStatus = 1;
      int secondStatus = 1;
      while (parcel.dataPosition() < end) {
         int header = parcel.readInt();
         // the field id is the low 16 bits of the header
         switch ((char) header) {
         case 1:
            firstStatus = SafeParcelReader.readInt(parcel, header);
            break;
         case 2:
            secondStatus = SafeParcelReader.readInt(parcel, header);
            break;
         case 3:
            elapsedTime = SafeParcelReader.readLong(parcel, header);
            break;
         case 4:
            availabilityStatus = SafeParcelReader.readInt(parcel, header);
            break;
         case 5:
            statusEntries = SafeParcelReader.createTypedArray(parcel, header, LocationStatusEntry.CREATOR);
            break;
         case 6:
            // Field 6 is read only to move past it; its value is discarded.
            SafeParcelReader.readBoolean(parcel, header);
            break;
         default:
            SafeParcelReader.skipUnknownField(parcel, header);
         }
      }
      SafeParcelReader.ensureAtEnd(parcel, end);
      // Arguments follow the constructor's order, not the field ids: field 4 comes first, then
      // fields 1, 2, 3 and 5.
      return new LocationAvailability(availabilityStatus, firstStatus, secondStatus, elapsedTime, statusEntries);
   }

   @Override
   public final Object[] newArray(int size) {
      return new LocationAvailability[size];
   }
}
