/*
 * parse returns null for every input, and writeToParcel leaves the parcel unchanged, so no effect
 * data is produced or written.
 */
package app.core;

import android.os.Parcel;

public final class DynamicEffect {
    public static final String TAG = "DynamicEffect";

    public static final boolean ENABLED = true;

    public static DynamicEffect parse(String data) {
        return null;
    }

    public void writeToParcel(Parcel dest, int flags) {
    }
}
