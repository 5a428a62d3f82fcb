/*
 * Carries a list of strings and a list of TypedItem objects through a Parcel. CREATOR rebuilds
 * instances with the Parcel constructor, which reads in the same order that writeToParcel writes:
 * strings first, then typed items.
 */
package app.core;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

@SuppressLint({"BanParcelableUsage"})
public final class StringAndTypedListParcel implements Parcelable {
    public final ArrayList stringList;
    public final ArrayList typedList;

    public static final Parcelable.Creator<StringAndTypedListParcel> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new StringAndTypedListParcel(parcel);
        }

        @Override
        public final Object[] newArray(int size) {
            return new StringAndTypedListParcel[size];
        }
    };

    @Override
    public final int describeContents() {
        // Returns 0, declaring no special contents such as file descriptors.
        return 0;
    }

    public StringAndTypedListParcel(Parcel parcel) {
        // The read order must mirror writeToParcel, or the parcel would be misread.
        this.stringList = parcel.createStringArrayList();
        this.typedList = parcel.createTypedArrayList(TypedItem.CREATOR);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeStringList(this.stringList);
        parcel.writeTypedList(this.typedList);
    }
}
