/*
 * Releases a resource by casting it to Closeable and closing it through IoUtils, ignoring any
 * IOException from the close.
 */
package app.core.v100800;

import java.io.Closeable;
import java.io.IOException;

public final class CloseableReleaser implements ResourceReleaser {

    @Override
    public final void release(Object resource) {
        Closeable closeable = (Closeable) resource;
        try {
            IoUtils.close(closeable);
        } catch (IOException e) {
            // Close failures are ignored.
        }
    }
}
