/*
 * Recreates a MediaSessionCompat.Token from a parcel by reading the inner parcelable with the
 * default class loader and wrapping it. newArray returns a Token array of the requested size.
 */
package app.core.v100800;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.session.MediaSessionCompat;

public final class MediaSessionTokenCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        Parcelable innerToken = in.readParcelable(null);
        return MediaSessionCompat.Token.fromToken(innerToken, null);
    }

    @Override
    public Object[] newArray(int size) {
        return new MediaSessionCompat.Token[size];
    }
}
