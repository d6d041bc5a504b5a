/*
 * Extends a byte channel with checks for blocking, readable and writable state, plus an explicit
 * flush and a buffer write.
 */
package app.core;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;

public interface ByteStream extends ByteChannel {
    boolean isBlocking();

    boolean isReadable();

    boolean isWritable();

    void flushOutput() throws IOException;

    int writeBuffer(ByteBuffer data) throws IOException;
}
