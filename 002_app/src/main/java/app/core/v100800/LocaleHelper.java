package app.core.v100800;

import android.os.LocaleList;

import java.util.Locale;

/**
 * Locale helpers of the card engine.
 */
public final class LocaleHelper {

    private LocaleHelper() {
    }

    /**
     * The first of the configuration's locales; the default locale when the list is empty.
     */
    public static Locale firstLocale(LocaleList locales) {
        if (locales == null || locales.isEmpty()) {
            return Locale.getDefault();
        }
        return locales.get(0);
    }
}
