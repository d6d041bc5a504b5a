/*
 * Parcelable pair of an int id and an int array, written as id, then length, then the elements.
 * The constructor reads the same parts in the same order, so both sides must keep that order.
 * count records the length that was read.
 */
package app.core.v100800;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class ParcelableIntArray implements Parcelable {
    /**
     * Rebuilds instances when unparcelling; Android requires it to be a public static field named
     * CREATOR.
     */
    public static final Parcelable.Creator<ParcelableIntArray> CREATOR = new ParcelableIntArrayCreator();

    public final int id;

    public final int count;

    public final int[] values;

    public ParcelableIntArray(Parcel parcel) {
        this.id = parcel.readInt();
        // The length is read as an int, matching how writeToParcel writes it.
        int readByte = parcel.readInt();
        this.count = readByte;
        // A negative length makes this allocation throw.
        int[] array = new int[readByte];
        this.values = array;
        parcel.readIntArray(array);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ParcelableIntArray.class != obj.getClass()) {
            return false;
        }
        ParcelableIntArray other = (ParcelableIntArray) obj;
        // count is not compared, so two objects with the same id and equal arrays are equal.
        if (this.id == other.id && Arrays.equals(this.values, other.values)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses only id and values, matching equals. For id 2 and values {1} it gives 32 + 62 = 94.
        return Arrays.hashCode(this.values) + (this.id * 31);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.id);
        int[] array = this.values;
        // The constructor reads this length back to size its array. writeIntArray also writes its
        // own length, and readIntArray throws if that length differs from the array's size.
        parcel.writeInt(array.length);
        parcel.writeIntArray(array);
    }
}
