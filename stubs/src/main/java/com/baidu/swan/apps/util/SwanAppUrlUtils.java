// Stand-in for com.baidu.swan.apps.util.SwanAppUrlUtils of Baidu's swan (smart program) runtime (no
// registry serves it): called members only; a URL's path and query parts,
// and a URL with parameters added.
package com.baidu.swan.apps.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SwanAppUrlUtils {
    private SwanAppUrlUtils() {
    }

    public static String toFileUriString(String path) {
        return android.net.Uri.fromFile(new java.io.File(path)).toString();
    }

    /** The query of a URL (after '?', before '#'); "" when it has none. */
    public static String getParams(String url) {
        int query = url == null ? -1 : url.indexOf('?');
        if (query < 0) {
            return "";
        }
        int hash = url.indexOf('#', query);
        return url.substring(query + 1, hash < 0 ? url.length() : hash);
    }

    /** A query's name=value pairs, in order (values as they stand, not decoded). */
    public static Map<String, String> stringToMap(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : TextUtils.isEmpty(query) ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            map.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
        }
        return map;
    }

    public static String decodeWithUTF8(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /** The URL with the parameters appended to its query (values URL-encoded); null for no URL. */
    public static String addParam(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        char separator = url.indexOf('?') < 0 ? '?' : '&';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue() == null ? "" : android.net.Uri.encode(entry.getValue());
            builder.append(separator).append(entry.getKey()).append('=').append(value);
            separator = '&';
        }
        return builder.toString();
    }

    /** A URL without its query. */
    public static String delAllParamsFromUrl(String url) {
        int query = url == null ? -1 : url.indexOf('?');
        return query < 0 ? url : url.substring(0, query);
    }

    public static String delParamsAndFileSeparator(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int query = url.indexOf('?');
        String path = query >= 0 ? url.substring(0, query) : url;
        return path.startsWith("/") ? path.substring(1) : path;
    }
}
