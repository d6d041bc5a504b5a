/*
 * Stand-in for the OEM framework wrapper library com.color.inner (not served by the registry):
 * ParcelWrapper forwards to the platform Parcel's own string-array and array-set methods.
 */
package com.color.inner.os;

import android.os.Parcel;
import android.util.ArraySet;

public final class ParcelWrapper {

    private ParcelWrapper() {
    }

    public static String[] readStringArray(Parcel in) {
        return in.readStringArray();
    }

    public static void writeArraySet(Parcel out, ArraySet<? extends Object> val) {
        out.writeArraySet(val);
    }

    public static ArraySet<? extends Object> readArraySet(Parcel in, ClassLoader loader) {
        return in.readArraySet(loader);
    }
}
