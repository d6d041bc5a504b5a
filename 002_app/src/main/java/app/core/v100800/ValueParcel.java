/*
 * Parcelable wrapper for a single long: equality and the hash use only that value, and
 * writeToParcel writes it as one long.
 */
package app.core.v100800;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class ValueParcel implements ParcelableEntry {
    public static final Parcelable.Creator<ValueParcel> CREATOR = new ValueParcelCreator();
    public final long value;

    public ValueParcel(long j) {
        this.value = j;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ValueParcel)) {
            return false;
        }
        return this.value == ((ValueParcel) obj).value;
    }

    public final int hashCode() {
        // Hashing a one-element array gives 31 plus the long's own hash.
        return Arrays.hashCode(new Object[]{Long.valueOf(this.value)});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.value);
    }
}
