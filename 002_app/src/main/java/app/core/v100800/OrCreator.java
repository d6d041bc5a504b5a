/*
 * Parcelable creator for ParcelableOr. It rebuilds an instance through its Parcel constructor and
 * allocates arrays of the requested size.
 */
package app.core.v100800;

import android.os.Parcel;
import android.os.Parcelable;

public final class OrCreator  implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new ParcelableOr(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelableOr[size];
    }
}
