/*
 * Gives a parcelable network location status using the safe-parcel format. Fields are written
 * under ids 1 to 4 and read back by id, in any order. Unknown ids are skipped, and absent ones
 * stay 0.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** A {@link LocationAvailability}'s network location status (play-services-location's own class is obfuscated): Wi-Fi and cell status, system time (ms) and elapsed time (ns). */
public final class LocationStatusEntry implements Parcelable {
    public final int wifiStatus;
    public final int cellStatus;
    public final long systemTimeMillis;
    public final long elapsedTimeNanos;

    public LocationStatusEntry(int wifiStatus, int cellStatus, long systemTimeMillis, long elapsedTimeNanos) {
        this.wifiStatus = wifiStatus;
        this.cellStatus = cellStatus;
        this.systemTimeMillis = systemTimeMillis;
        this.elapsedTimeNanos = elapsedTimeNanos;
    }

    public static final Parcelable.Creator<LocationStatusEntry> CREATOR = new Parcelable.Creator<LocationStatusEntry>() {
        @Override
        public LocationStatusEntry createFromParcel(Parcel parcel) {
            // Returns the position where this object's data ends. The loop must stop there so it
            // does not read into the next object.
            int end = SafeParcelReader.validateObjectHeader(parcel);
            int wifi = 0, cell = 0;
            long systemTime = 0L, elapsedTime = 0L;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                // Each header carries its field id. These ids must match writeToParcel, or values
                // land in the wrong fields.
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1: wifi = SafeParcelReader.readInt(parcel, header); break;
                    case 2: cell = SafeParcelReader.readInt(parcel, header); break;
                    case 3: systemTime = SafeParcelReader.readLong(parcel, header); break;
                    case 4: elapsedTime = SafeParcelReader.readLong(parcel, header); break;
                    // Unknown fields are skipped by their own length, which keeps reading aligned
                    // with parcels that carry extra fields.
                    default: SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            // Throws if reading overran the declared end, so a corrupt parcel is rejected.
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new LocationStatusEntry(wifi, cell, systemTime, elapsedTime);
        }

        @Override
        public LocationStatusEntry[] newArray(int size) {
            return new LocationStatusEntry[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The start position is kept so finishObjectHeader can fill in the size once all fields
        // are written.
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, wifiStatus);
        SafeParcelWriter.writeInt(out, 2, cellStatus);
        SafeParcelWriter.writeLong(out, 3, systemTimeMillis);
        SafeParcelWriter.writeLong(out, 4, elapsedTimeNanos);
        // Closes the header with the written length, which the reader's validateObjectHeader
        // relies on to find the end.
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
