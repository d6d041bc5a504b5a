/*
 * Parcelable creator for the media session result-receiver wrapper: it reads a ResultReceiver from
 * the parcel with the framework's own creator and stores it in the wrapper's field a.
 */
package app.core.v100800;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.support.v4.media.session.MediaSessionCompat$ResultReceiverWrapper;

public final class ResultReceiverWrapperCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        MediaSessionCompat$ResultReceiverWrapper mediaSessionCompat$ResultReceiverWrapper = new MediaSessionCompat$ResultReceiverWrapper();
        // The wrapper is built empty and then filled, so the parcel must hold a ResultReceiver at
        // this point.
        mediaSessionCompat$ResultReceiverWrapper.a = ResultReceiver.CREATOR.createFromParcel(parcel);
        return mediaSessionCompat$ResultReceiverWrapper;
    }

    @Override
    public final Object[] newArray(int i) {
        return new MediaSessionCompat$ResultReceiverWrapper[i];
    }
}
