/*
 * Parcelable creator for ParcelItem2 that reads nothing from the parcel and builds each item with
 * its no-argument constructor.
 */
package app.core.v100800;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new ParcelItem2();
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelItem2[size];
    }
}
