package app.core.v100800;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedViewStateCreator implements Parcelable.ClassLoaderCreator {
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return new SavedViewState(parcel, classLoader);
    }
    public final Object createFromParcel(Parcel parcel) {
        return new SavedViewState(parcel, null);
    }
    public final Object[] newArray(int i) {
        return new SavedViewState[i];
    }
}
