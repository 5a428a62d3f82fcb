/*
 * Parcelable wrapper of one string. writeToParcel writes only that string, and CREATOR reads it
 * back in the same order to rebuild the item.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/** One item of a {@link StringAndTypedListParcel}'s typed list (written without its class name): its value. */
public final class TypedItem implements Parcelable {
    public final String value;

    public TypedItem(String value) {
        this.value = value;
    }

    public static final Parcelable.Creator<TypedItem> CREATOR = new Parcelable.Creator<TypedItem>() {
        @Override
        public TypedItem createFromParcel(Parcel parcel) {
            // Reads exactly what writeToParcel wrote: a single string, which may be null.
            return new TypedItem(parcel.readString());
        }

        @Override
        public TypedItem[] newArray(int size) {
            return new TypedItem[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the item holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(value);
    }
}
