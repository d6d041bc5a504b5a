/*
 * Rebuilds a ParcelRecord from a Parcel and allocates typed arrays for the Parcelable machinery.
 */
package app.core.v100800;

import android.os.Parcel;
import android.os.Parcelable;

public final class CardParcelCreator2 implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(final Parcel parcel) {
        // Reads three ParcelItem values and then a ParcelExtra, each with its own class loader;
        // this order has to match the order in which they were written.
        return new ParcelRecord(
                (ParcelItem) parcel.readParcelable(ParcelItem.class.getClassLoader()),
                (ParcelItem) parcel.readParcelable(ParcelItem.class.getClassLoader()),
                (ParcelItem) parcel.readParcelable(ParcelItem.class.getClassLoader()),
                (ParcelExtra) parcel.readParcelable(ParcelExtra.class.getClassLoader()));
    }

    @Override
    public final Object[] newArray(final int size) {
        return new ParcelRecord[size];
    }
}
