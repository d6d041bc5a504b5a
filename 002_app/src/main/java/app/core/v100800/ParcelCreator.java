/*
 * Parcelable creator that rebuilds a ParcelableNode from a parcel and allocates ParcelableNode
 * arrays of the requested length.
 */
package app.core.v100800;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ParcelableNode(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ParcelableNode[i];
    }
}
