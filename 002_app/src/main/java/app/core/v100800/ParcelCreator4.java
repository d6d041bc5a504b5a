package app.core.v100800;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds Format2 objects from a Parcel and allocates Format2 arrays of
 * the requested length.
 */
public final class ParcelCreator4 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Format2(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Format2[i];
    }
}
