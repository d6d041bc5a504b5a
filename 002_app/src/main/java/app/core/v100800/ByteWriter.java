/*
 * Holds an in-memory data stream with a 512-byte initial buffer, and writes the low 32 bits of a
 * long as four big-endian bytes.
 */
package app.core.v100800;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ByteWriter {

    public final ByteArrayOutputStream buffer = new ByteArrayOutputStream(512);

    public final DataOutputStream dataStream = new DataOutputStream(buffer);

    /**
     * Higher bits are dropped; for 258 it writes 00 00 01 02.
     */
    public static void writeUnsignedInt(DataOutputStream dos, long j) throws IOException {
        dos.writeByte(((int) (j >>> 24)) & 255);
        dos.writeByte(((int) (j >>> 16)) & 255);
        dos.writeByte(((int) (j >>> 8)) & 255);
        dos.writeByte(((int) j) & 255);
    }
}
