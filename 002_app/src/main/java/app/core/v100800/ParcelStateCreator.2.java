package app.core.v100800;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Both createFromParcel overloads build ParcelState; the plain one passes a null class loader.
 */
public final class ParcelStateCreator implements Parcelable.ClassLoaderCreator {
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return new ParcelState(parcel, classLoader);
    }

    public final Object[] newArray(int i) {
        return new ParcelState[i];
    }

    public final Object createFromParcel(Parcel parcel) {
        return new ParcelState(parcel, (ClassLoader) null);
    }
}
