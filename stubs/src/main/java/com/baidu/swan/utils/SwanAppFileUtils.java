// Stand-in for com.baidu.swan.utils.SwanAppFileUtils of Baidu's swan (smart program) runtime (no
// registry serves it): called members only.
package com.baidu.swan.utils;

import java.io.Closeable;
import java.io.IOException;

public final class SwanAppFileUtils {
    private SwanAppFileUtils() {
    }

    public static void closeSafely(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // nothing more can be done with a stream that fails to close
        }
    }
}
