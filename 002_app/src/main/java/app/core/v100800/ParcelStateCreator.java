package app.core.v100800;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds ParcelState from a parcel.
 */
public final class ParcelStateCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ParcelState(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelState[size];
    }
}
