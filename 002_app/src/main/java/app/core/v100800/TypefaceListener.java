package app.core.v100800;

import android.graphics.Typeface;

/** Hears of a font once loaded. */
public interface TypefaceListener {
    void onFontLoaded(Typeface typeface);
}
