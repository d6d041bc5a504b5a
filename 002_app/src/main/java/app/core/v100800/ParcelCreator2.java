/*
 * Parcelable creator that rebuilds ParcelItem objects from a parcel and allocates ParcelItem
 * arrays of the requested length during unparceling.
 */
package app.core.v100800;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator2 implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new ParcelItem(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new ParcelItem[i];
    }
}
