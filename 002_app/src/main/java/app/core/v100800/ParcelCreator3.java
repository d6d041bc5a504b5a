/*
 * Rebuilds MediaPeriodCallback objects from a Parcel and allocates typed arrays of them for
 * Android unmarshalling.
 */
package app.core.v100800;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator3 implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new MediaPeriodCallback(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new MediaPeriodCallback[i];
    }
}
