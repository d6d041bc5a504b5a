/*
 * Builds an Accept-Language header value from the locale in LocaleManager's config. Each built
 * value is cached in localeCache under the locale's language-country key, so later calls for the
 * same locale skip the string work.
 */
package app.core.v100800;

import android.text.TextUtils;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public final class AcceptLanguage {
    public static final ConcurrentHashMap localeCache = new ConcurrentHashMap<>();

    public static String getAcceptLanguage() {
        Locale locale = LocaleManager.instance.config.locale;
        // Stays empty when there is no locale or its language code is empty, and that empty string
        // is returned.
        String language = "";
        if (locale != null) {
            String languageCountry;
            String languageCode = locale.getLanguage();
            String countryCode = locale.getCountry();
            if (!TextUtils.isEmpty(languageCode)) {
                if (!TextUtils.isEmpty(countryCode)) {
                    languageCountry = CallbackResponses.concat(languageCode, "-", countryCode);
                } else {
                    languageCountry = languageCode;
                }
                ConcurrentHashMap concurrentHashMap = localeCache;
                language = (String) concurrentHashMap.get(languageCountry);
                // A missing or empty cached value triggers a rebuild and a fresh put.
                if (TextUtils.isEmpty(language)) {
                    StringBuilder languageBuilder;
                    if (TextUtils.isEmpty(countryCode)) {
                        languageBuilder = new StringBuilder();
                    } else {
                        languageBuilder = new StringBuilder(languageCountry);
                        languageBuilder.append(",");
                    }
                    languageBuilder.append(languageCode).append(";q=0.9");
                    // Example: a French locale with no country gives key "fr" and value
                    // "fr;q=0.9,en;q=0.8", while an English one with no country gives just
                    // "en;q=0.9". With a country, the key and a comma come first.
                    if (!"en".equals(languageCode)) {
                        languageBuilder.append(",en;q=0.8");
                    }
                    language = languageBuilder.toString();
                    concurrentHashMap.put(languageCountry, language);
                }
            }
        }
        return language;
    }
}
