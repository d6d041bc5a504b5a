/*
 * Creator that rebuilds ParcelModel objects from a parcel and makes typed arrays for them.
 */
package app.core.v100800;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ParcelModel 的 Parcelable.Creator
 */
public final class ModelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ParcelModel(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        // The array has length i and every slot is null.
        return new ParcelModel[i];
    }
}
