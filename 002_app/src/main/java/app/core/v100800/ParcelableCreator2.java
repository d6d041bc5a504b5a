/*
 * Rebuilds ParcelRecord objects from a Parcel and allocates ParcelRecord arrays of the requested
 * size, as Parcelable.Creator requires.
 */
package app.core.v100800;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableCreator2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new ParcelRecord(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelRecord[size];
    }
}
