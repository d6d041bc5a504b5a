package app.core.v100800;

import android.os.Parcel;
import android.os.Parcelable;

public final class ViewSavedStateCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new ViewSavedState(parcel);
    }
    public final Object[] newArray(int i) {
        return new ViewSavedState[i];
    }
}
