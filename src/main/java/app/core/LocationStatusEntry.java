package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** One status entry of a {@link LocationAvailability}: two ints and two times, as a SafeParcel. */
public final class LocationStatusEntry implements Parcelable {
    public final int type;
    public final int status;
    public final long startTime;
    public final long endTime;

    public LocationStatusEntry(int type, int status, long startTime, long endTime) {
        this.type = type;
        this.status = status;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public static final Parcelable.Creator<LocationStatusEntry> CREATOR = new Parcelable.Creator<LocationStatusEntry>() {
        @Override
        public LocationStatusEntry createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            int type = 0, status = 0;
            long startTime = 0L, endTime = 0L;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1: type = SafeParcelReader.readInt(parcel, header); break;
                    case 2: status = SafeParcelReader.readInt(parcel, header); break;
                    case 3: startTime = SafeParcelReader.readLong(parcel, header); break;
                    case 4: endTime = SafeParcelReader.readLong(parcel, header); break;
                    default: SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new LocationStatusEntry(type, status, startTime, endTime);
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
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, type);
        SafeParcelWriter.writeInt(out, 2, status);
        SafeParcelWriter.writeLong(out, 3, startTime);
        SafeParcelWriter.writeLong(out, 4, endTime);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
