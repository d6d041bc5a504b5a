package org.brivirel.common.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

/** Addresses pages use. */
public class UriUtils {
    public static boolean isWebUri(String uri) {
        return !TextUtils.isEmpty(uri) && (uri.startsWith("http://") || uri.startsWith("https://"));
    }

    /**
     * The Uri of an address that needs no app to resolve it: web, file, content and data
     * addresses. Null for anything else, such as a path inside the app.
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
                return parsed;
            default:
                return null;
        }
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
}
