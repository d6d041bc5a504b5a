package app.core.v100800;

import android.net.Uri;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import org.brivirel.common.utils.FileUtils;
import org.brivirel.runtime.HapEngine;
import org.json.JSONObject;

/**
 * The app's locale resources (i18n/*.json in its package) for a page, most specific locale
 * first, cached by package name joined to the page path.
 */
public final class PatternUtils {
    /** A text that is one ${key} placeholder. */
    public static final Pattern PATTERN = Pattern.compile("^\\$\\{[^{}]*\\}$");

    public final HashMap cache = new HashMap();

    /** Name to resource: language-country, language, then defaults; files that are missing or unreadable are left out. */
    public final synchronized LinkedHashMap load(String packageName, String path, Locale locale) {
        String key = packageName + path;
        synchronized (cache) {
            LinkedHashMap cached = (LinkedHashMap) cache.get(key);
            if (cached != null) {
                return cached;
            }
        }
        LinkedHashMap resources = new LinkedHashMap();
        String language = locale.getLanguage();
        for (String name : new String[] {language + "-" + locale.getCountry(), language, "defaults"}) {
            Uri uri = HapEngine.getInstance(packageName).getResourceManager().getResource("i18n/" + name + ".json");
            try {
                if (uri != null && !resources.containsKey(name)) {
                    resources.put(name, new JSONObject(FileUtils.readFileAsString(uri.getPath())));
                }
            } catch (Exception e) {
                Logger2.error("LocaleResourcesParser", "Fail to read " + uri, e);
            }
        }
        synchronized (cache) {
            cache.put(key, resources);
        }
        return resources;
    }

    /** The text of a ${key} placeholder from the first resource that holds the key (a dotted key walks
     * nested objects); the bare key when none does. */
    public static String replacePlaceholder(String text, java.util.Map resources) {
        String key = text.substring(2, text.length() - 1);
        for (Object resource : resources.values()) {
            Object value = resource;
            for (String part : key.split("\\.")) {
                value = value instanceof JSONObject ? ((JSONObject) value).opt(part) : null;
            }
            if (value instanceof String) {
                return (String) value;
            }
        }
        return key;
    }
}
