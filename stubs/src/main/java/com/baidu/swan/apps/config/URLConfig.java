// Stand-in for com.baidu.swan.apps.config.URLConfig of Baidu's swan (smart program) runtime (no
// registry serves it): called members only. The smart-program servers' addresses belong to the absent
// runtime; this host names none, so no URL is one of theirs (and no identity header is sent).
package com.baidu.swan.apps.config;

public final class URLConfig {
    private URLConfig() {
    }

    public static boolean isSmartProgramUrl(String url) {
        return false;
    }
}
