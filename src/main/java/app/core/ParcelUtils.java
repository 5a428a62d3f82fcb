/*
 * Parcel helpers. They write an interface's binder or a null binder, check that a parcel was fully
 * read, and read a parcelable preceded by an int marker in which zero means null.
 */
package app.core;

import android.os.BadParcelableException;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parceling utility functions.
 */
public final class ParcelUtils {
    public static final int NULL_MARKER;

    static {
        NULL_MARKER = 0;
        ParcelUtils.class.getClassLoader();
    }

    /**
     * Writes the binder of the given interface, or a null binder.
     */
    public static void writeInterface(Parcel parcel, IInterface value) {
        if (value == null) {
            parcel.writeStrongBinder(null);
        } else {
            parcel.writeStrongBinder(value.asBinder());
        }
    }

    public static void enforceAllDataRead(Parcel parcel) {
        int dataRemaining = parcel.dataAvail();
        // Only unread bytes throw; a dataAvail of 0 passes silently.
        if(dataRemaining > 0) {
            throw new android.os.BadParcelableException(
                    "Parcel data not fully consumed, unread size: "
                            + dataRemaining);
        }

    }

    public static Parcelable readParcelable(Parcel parcel,
                                              Parcelable.Creator creator) {
        // Any non-zero marker counts as present, and the creator then reads from just past the
        // marker.
        return parcel.readInt() == NULL_MARKER ? null : (Parcelable)creator.createFromParcel(parcel);
    }

}
