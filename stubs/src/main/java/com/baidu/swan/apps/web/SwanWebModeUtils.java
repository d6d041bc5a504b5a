// Stand-in for com.baidu.swan.apps.web.SwanWebModeUtils of Baidu's swan (smart program) runtime (no
// registry serves it): called members only. The runtime's web-mode query is not in this build: the
// URL is kept as given.
package com.baidu.swan.apps.web;

public final class SwanWebModeUtils {
    private SwanWebModeUtils() {
    }

    public static String appendWebUrlQuery(String url) {
        return url;
    }
}
