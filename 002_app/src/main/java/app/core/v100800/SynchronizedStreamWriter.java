/*
 * Writes frames to a stream one at a time. writeAndFlush is synchronized, so frames from
 * concurrent callers don't interleave, and each frame is flushed through a 1024-byte buffer. An
 * IOException is handed to the SocketConnection held by the writer passed in as execCtx.
 */
package app.core.v100800;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class SynchronizedStreamWriter {
    public final Object stream;

    public SynchronizedStreamWriter(OutputStream stream) {
        this.stream = new BufferedOutputStream(stream, 1024);
    }

    public SynchronizedStreamWriter(SocketConnection webSocket) {
        this.stream = webSocket;
    }

    public final synchronized void writeAndFlush(WebSocketFrame frame, SynchronizedStreamWriter execCtx) {
        try {
            frame.write((BufferedOutputStream) this.stream);
            ((BufferedOutputStream) this.stream).flush();
        } catch (IOException e) {
            ((SocketConnection) execCtx.stream).handleError(e);
        }
    }
}
