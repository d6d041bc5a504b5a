package app.core.v100800;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds ParcelState from a parcel, with or without a class loader.
 */
public final class ParcelStateCreator implements Parcelable.ClassLoaderCreator {
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return new ParcelState(parcel, classLoader);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ParcelState(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelState[size];
    }
}
