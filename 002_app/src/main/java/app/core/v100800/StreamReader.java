/*
 * Reads fixed-width integers from a stream one byte at a time.
 */
package app.core.v100800;

import java.io.IOException;
import java.io.InputStream;

public final class StreamReader {
    // Reads byteCount bytes as one int, low byte first when littleEndian is set.
    public static int readIntFromStream(InputStream inputStream, int byteCount, boolean littleEndian) {
        try {
            int result = 0;
            // Bytes 0x01 and 0x02 with byteCount 2 give 0x0201 (513) when little-endian and 0x0102
            // (258) when big-endian. A stream that ends early throws IOException, which is
            // rethrown unchecked through sneakyThrow.
            for (int index = 0; index < byteCount; index++) {
                int value = inputStream.read();
                if (value == -1) {
                    throw new IOException("no more bytes");
                }
                int part;
                if (littleEndian) {
                    part = (value & 255) << (index * 8);
                } else {
                    result <<= 8;
                    part = value & 255;
                }
                result |= part;
            }
            return result;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
