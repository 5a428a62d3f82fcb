package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/** A value with its type tag, as parcelled in a {@link StringAndTypedListParcel}. */
public final class TypedItem implements Parcelable {
    public final int type;
    public final String value;

    public TypedItem(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public static final Parcelable.Creator<TypedItem> CREATOR = new Parcelable.Creator<TypedItem>() {
        @Override
        public TypedItem createFromParcel(Parcel parcel) {
            return new TypedItem(parcel.readInt(), parcel.readString());
        }

        @Override
        public TypedItem[] newArray(int size) {
            return new TypedItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(type);
        out.writeString(value);
    }
}
