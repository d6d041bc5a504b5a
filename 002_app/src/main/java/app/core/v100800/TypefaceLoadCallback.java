package app.core.v100800;

import android.graphics.Typeface;

/** Gets the typeface a font source gave, or null when it gave none. */
public interface TypefaceLoadCallback {
    void onTypefaceLoaded(Typeface typeface);
}
