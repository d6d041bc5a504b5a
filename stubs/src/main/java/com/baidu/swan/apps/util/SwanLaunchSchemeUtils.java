// Stand-in for com.baidu.swan.apps.util.SwanLaunchSchemeUtils of Baidu's swan (smart program) runtime
// (no registry serves it): called members only; the scheme of this host's smart program links, as
// HapSwanClient reads them ("heytapswan://swan/<appKey>/<path>").
package com.baidu.swan.apps.util;

public final class SwanLaunchSchemeUtils {
    public static final String SCHEME = "heytapswan";

    private SwanLaunchSchemeUtils() {
    }

    /** The link to the running app's current page; no app runs, so "". */
    public static String buildCurScheme(int type) {
        return "";
    }
}
