/*
 * Holder whose three final fields, a ByteBuffer, a PayloadSource and a finished flag, are set once
 * by the constructor.
 */
package app.core.v100800;

import java.nio.ByteBuffer;

public final class BufferedPayload {
    public final ByteBuffer buffer;
    public final PayloadSource source;
    public final boolean finished;

    public BufferedPayload(ByteBuffer buffer, PayloadSource source, boolean finished) {
        this.buffer = buffer;
        this.source = source;
        this.finished = finished;
    }
}
