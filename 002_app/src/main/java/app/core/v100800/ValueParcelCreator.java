package app.core.v100800;

import android.os.Parcel;
import android.os.Parcelable;

public final class ValueParcelCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new ValueParcel(parcel.readLong());
    }
    public final Object[] newArray(int i) {
        return new ValueParcel[i];
    }
}
