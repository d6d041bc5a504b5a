/*
 * Parcelable creator that rebuilds a ParcelableItem3 from a parcel and allocates typed
 * ParcelableItem3 arrays of the requested size.
 */
package app.core.v100800;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableCreator3 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ParcelableItem3(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelableItem3[size];
    }
}
