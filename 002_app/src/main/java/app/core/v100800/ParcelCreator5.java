/*
 * Creates BottomSheetSavedState objects from a parcel. The overload without a class loader passes
 * null, and newArray allocates a typed array of the requested size.
 */
package app.core.v100800;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator5 implements Parcelable.ClassLoaderCreator {
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return new BottomSheetSavedState(parcel, classLoader);
    }
    public final Object createFromParcel(Parcel parcel) {
        return new BottomSheetSavedState(parcel, null);
    }
    public final Object[] newArray(int i) {
        return new BottomSheetSavedState[i];
    }
}
