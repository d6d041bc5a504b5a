package app.core.v100800;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableIntArrayCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new ParcelableIntArray(parcel);
    }
    public final Object[] newArray(int i) {
        return new ParcelableIntArray[i];
    }
}
