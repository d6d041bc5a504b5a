// Stand-in for com.baidu.swan.apps.media.image.Closeables of Baidu's swan (smart program) runtime (no
// registry serves it): called members only; closes what it is given (null allowed), ignoring errors.
package com.baidu.swan.apps.media.image;

import java.io.Closeable;
import java.io.IOException;

public final class Closeables {
    private Closeables() {
    }

    public static void closeSafely(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // closing is best effort
        }
    }
}
