/*
 * Parcelable creator that rebuilds MediaMetadataCompat objects from a parcel and allocates arrays
 * of them.
 */
package app.core.v100800;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaMetadataCompat;

public final class MediaMetadataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new MediaMetadataCompat(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new MediaMetadataCompat[i];
    }
}
