/*
 * Parcelable creator that reads a platform MediaDescription from the parcel and converts it to
 * MediaDescriptionCompat; newArray returns a MediaDescriptionCompat array of the requested size.
 */
package app.core.v100800;

import android.media.MediaDescription;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaDescriptionCompat;

public final class MediaDescriptionCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return MediaDescriptionCompat.fromMediaDescription(MediaDescription.CREATOR.createFromParcel(parcel));
    }

    @Override
    public final Object[] newArray(int size) {
        return new MediaDescriptionCompat[size];
    }
}
