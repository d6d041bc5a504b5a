/*
 * A closeable byte source that reads up to a requested count into a buffer and exposes its
 * timeout.
 */
package app.core.v100800;

import java.io.Closeable;

public interface ByteSource extends Closeable {
    long read(Buffer2 sink, long byteCount);

    SourceTimeout timeout();
}
