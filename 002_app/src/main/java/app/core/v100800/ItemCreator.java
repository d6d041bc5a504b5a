/*
 * Parcelable creator that rebuilds Item objects from a Parcel through Item's Parcel constructor
 * and allocates Item arrays of the requested size.
 */
package app.core.v100800;

import android.os.Parcel;
import android.os.Parcelable;

public final class ItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Item(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Item[size];
    }
}
