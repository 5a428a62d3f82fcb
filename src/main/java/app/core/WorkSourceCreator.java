/*
 * Parcelable creator that reads a safe-parcel object header, loops over fields by id until the
 * recorded end, and builds a WorkRequest from them; absent fields keep the defaults set before the
 * loop.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.WorkSource;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class WorkSourceCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(final Parcel parcel) {
		int end = SafeParcelReader.validateObjectHeader(parcel);
		WorkSource source = new WorkSource();
		long maxWaitTimeMillis = Long.MAX_VALUE, minIntervalMillis = Long.MAX_VALUE;
		int priority = 102, granularity = 0;
		boolean waitForAccurateLocation = false;

		while (parcel.dataPosition() < end) {
			var header = parcel.readInt();
			// Casting to char keeps the header's low 16 bits, which select the field; ids 1 to 6
			// fill interval, granularity, priority, max wait, accuracy flag and work source.
			switch ((char) header) {
				case 1:
					minIntervalMillis = SafeParcelReader.readLong(parcel, header);
					continue;
				case 2:
					granularity = SafeParcelReader.readInt(parcel, header);
					continue;
				case 3:
					priority = SafeParcelReader.readInt(parcel, header);
					continue;
				case 4:
					maxWaitTimeMillis = SafeParcelReader.readLong(parcel, header);
					continue;
				case 5:
					waitForAccurateLocation = SafeParcelReader.readBoolean(parcel, header);
					continue;
				case 6:
					source = SafeParcelReader.createParcelable(parcel, header, WorkSource.CREATOR);
					continue;
				default:
					// Unknown ids are skipped, so extra fields do not break reading.
					SafeParcelReader.skipUnknownField(parcel, header);
			}
		}

		// Checks that reading stopped exactly at the recorded end.
		SafeParcelReader.ensureAtEnd(parcel, end);
		return new WorkRequest(minIntervalMillis, granularity, priority, maxWaitTimeMillis, waitForAccurateLocation, source);
	}

	@Override
	public final Object[] newArray(final int size) {
		return new WorkRequest[size];
	}

}
