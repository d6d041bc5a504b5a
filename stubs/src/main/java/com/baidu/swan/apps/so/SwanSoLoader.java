// Stand-in for com.baidu.swan.apps.so.SwanSoLoader of Baidu's swan (smart program) runtime (no
// registry serves it): called members only. The V8 engine's native library is not shipped in this
// build: nothing is loaded and there are no engine files.
package com.baidu.swan.apps.so;

public final class SwanSoLoader {
    private SwanSoLoader() {
    }

    public static void loadV8So() {
    }

    public static String getV8SoDependentFile() {
        return null;
    }
}
