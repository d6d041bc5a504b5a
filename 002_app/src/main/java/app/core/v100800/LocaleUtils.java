/*
 * Static locale helpers: a region lookup with one rule for Traditional Chinese, and a mapping of
 * three language tags.
 */
package app.core.v100800;

import java.util.Locale;

public final class LocaleUtils {
    public static final LocaleUtils INSTANCE = new LocaleUtils();

    private LocaleUtils() {
    }

    /**
     * Returns the locale's country, except that zh in Hant script with a country other than HK or
     * TW yields HK; for example zh-Hant-MO gives HK and zh-Hant-TW gives TW.
     */
    public static String getRegion(Locale locale) {
        String country = locale.getCountry();
        return Intrinsics.areEqual("zh", locale.getLanguage()) && Intrinsics.areEqual("Hant", locale.getScript()) && !Intrinsics.areEqual("HK", locale.getCountry()) && !Intrinsics.areEqual("TW", locale.getCountry()) ? "HK" : country;
    }

    public static String normalizeLanguageTag(String languageTag) {
        // Each hash constant only prefilters and is confirmed with equals, so a colliding tag is
        // returned unchanged; he becomes iw, in becomes id and yi becomes ji.
        int iHashCode = languageTag.hashCode();
        if (iHashCode != 3325) {
            if (iHashCode != 3365) {
                if (iHashCode != 3856 || !languageTag.equals("yi")) {
                    return languageTag;
                }
                return "ji";
            }
            if (!languageTag.equals("in")) {
                return languageTag;
            }
            return "id";
        } else if (!languageTag.equals("he")) {
            return languageTag;
        }
        return "iw";
    }
}
