// Stand-in for com.baidu.swan.apps.util.SwanAppUrlUtils of Baidu's swan (smart program) runtime (no
// registry serves it): called members only; a page URL without its query and leading separator.
package com.baidu.swan.apps.util;

import android.text.TextUtils;

public final class SwanAppUrlUtils {
    private SwanAppUrlUtils() {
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
