package org.brivirel.common.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;
import java.util.regex.Pattern;

/** Addresses pages use. */
public class UriUtils {
    public static boolean isWebUri(String uri) {
        return !TextUtils.isEmpty(uri) && (uri.startsWith("http://") || uri.startsWith("https://"));
    }

    /**
     * The Uri of a full address: web, file, content and data addresses, and internal:// ones
     * (which callers then map to their file). Null for anything else, such as a path inside the app.
     */
    public static Uri computeUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        Uri parsed = Uri.parse(uri);
        String scheme = parsed.getScheme();
        if (scheme == null) {
            return null;
        }
        switch (scheme) {
            case "http":
            case "https":
            case "file":
            case "content":
            case "data":
            case "internal":
                return parsed;
            default:
                return null;
        }
    }

    /**
     * Whether uri is one the pattern names: the pattern's scheme, authority and path, where each
     * "*" stands for any run of characters (content://a.b/* names every path of a.b). The uri's
     * query is not compared.
     */
    public static boolean fuzzyMatch(Uri pattern, Uri uri) {
        if (pattern == null || uri == null) {
            return false;
        }
        String target = uri.buildUpon().clearQuery().fragment(null).build().toString();
        StringBuilder regex = new StringBuilder();
        for (String part : pattern.toString().split("\\*", -1)) {
            if (regex.length() > 0) {
                regex.append(".*");
            }
            regex.append(Pattern.quote(part));
        }
        return target.matches(regex.toString());
    }

    /** The url with the parameters added to its query. */
    public static String appendParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    /** Both null, or equal. */
    public static boolean isSame(Uri a, Uri b) {
        return a == null ? b == null : a.equals(b);
    }
}
