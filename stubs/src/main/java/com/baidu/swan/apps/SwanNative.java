// Stand-in for com.baidu.swan.apps.SwanNative of Baidu's swan (smart program) runtime (no registry
// serves it): called members only; the version of the runtime's native library, which is absent
// here (empty).
package com.baidu.swan.apps;

public final class SwanNative {
    private SwanNative() {
    }

    public static String getVersion() {
        return "";
    }

    /** The group of the native library's version; no native library ships here, so "". */
    public static String getSwanNativeVersionGroup() {
        return "";
    }
}
