package app.core.v100800;

import android.graphics.Typeface;

public final class TypefaceHelper {
    /** The typeface at the given weight (API 28+). */
    public static Typeface createWithWeight(Typeface typeface, int weight) {
        return Typeface.create(typeface, weight, false);
    }
}
