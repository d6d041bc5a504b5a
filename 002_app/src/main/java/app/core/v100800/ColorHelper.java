package app.core.v100800;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

/**
 * Colour checks of the colour engine (ColorConfigFactory).
 */
public final class ColorHelper {
    private ColorHelper() {
    }

    /**
     * True while the system shows the screen in grayscale (colour correction on, in its
     * monochromacy mode 0); chosen here from the name, the outline then turns gray.
     */
    public static boolean shouldUseGray(Context context) {
        ContentResolver resolver = context.getContentResolver();
        return Settings.Secure.getInt(resolver, "accessibility_display_daltonizer_enabled", 0) == 1
                && Settings.Secure.getInt(resolver, "accessibility_display_daltonizer", -1) == 0;
    }
}
