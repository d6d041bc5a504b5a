/*
 * Byte stream that hands out its internal array without copying; only the first size() bytes hold
 * written data.
 */
package app.core.v100800;

import java.io.ByteArrayOutputStream;
import app.core.NullChecks;

public final class ExposedByteStream extends ByteArrayOutputStream {
    public final byte[] getBuffer() {
        byte[] buffer = this.buf;
        NullChecks.checkParameter(buffer, "buf");
        return buffer;
    }

    public ExposedByteStream(int size) {
        super(size);
    }
}
