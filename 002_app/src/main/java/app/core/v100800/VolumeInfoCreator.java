/*
 * Parcelable creator that rebuilds a ParcelableVolumeInfo from five ints and makes typed arrays of
 * it.
 */
package app.core.v100800;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.session.ParcelableVolumeInfo;

public final class VolumeInfoCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new ParcelableVolumeInfo[i];
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        ParcelableVolumeInfo parcelableVolumeInfo = new ParcelableVolumeInfo();
        // The ints are read in the order a, d, e, g, c, and that order must match the order in
        // which they were written, or the values land in the wrong fields.
        parcelableVolumeInfo.a = parcel.readInt();
        parcelableVolumeInfo.d = parcel.readInt();
        parcelableVolumeInfo.e = parcel.readInt();
        parcelableVolumeInfo.g = parcel.readInt();
        parcelableVolumeInfo.c = parcel.readInt();
        return parcelableVolumeInfo;
    }
}
