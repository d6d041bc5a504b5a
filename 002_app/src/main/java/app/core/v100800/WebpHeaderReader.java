/*
 * Reads image width and height from WebP bitstream headers in an InputStream, moving the stream
 * forward as it reads. The two dimension readers compare signature bytes, return null if they
 * differ, and otherwise decode little-endian fields into a Pair. Any Throwable is rethrown
 * unchanged through sneakyThrow.
 */
package app.core.v100800;

import android.util.Pair;

import java.io.InputStream;

public final class WebpHeaderReader {

    private WebpHeaderReader() {
    }

    public static Pair<Integer, Integer> readVp8Dimensions(InputStream inputStream) {
        try {
            inputStream.skip(7);
            byte[] startSequence = new byte[3];
            startSequence[0] = (byte) (inputStream.read() & 0xFF);
            startSequence[1] = (byte) (inputStream.read() & 0xFF);
            startSequence[2] = (byte) (inputStream.read() & 0xFF);
            // Both sides are compared as signed bytes, which is why 0x9d is cast to byte.
            if (!(startSequence[0] == (byte) 0x9d && startSequence[1] == (byte) 0x01 && startSequence[2] == (byte) 0x2a)) {
                return null;
            }
            int dim0 = ((byte) inputStream.read()) & 0xFF;
            // Shifting the signed byte sign-extends it, and the 0xFF00 mask keeps only the high
            // byte, so bytes 0x80 and 0x02 give 0x0280, which is 640.
            dim0 |= (((byte) inputStream.read()) << 8) & 0xFF00;
            int dim1 = (inputStream.read()) & 0xFF;
            dim1 |= ((inputStream.read()) << 8) & 0xFF00;
            return new Pair<>(dim0, dim1);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static Pair<Integer, Integer> readVp8lDimensions(InputStream inputStream) {
        try {
            skipHeader(inputStream);
            if ((byte) (inputStream.read() & 0xFF) != (byte) 0x2f) {
                return null;
            }
            int low = ((byte) inputStream.read()) & 0xFF;
            byte mixed = (byte) inputStream.read();
            int middle = ((byte) inputStream.read()) & 0xFF;
            byte high = (byte) inputStream.read();
            // 14-bit width and height, each stored minus one
            int dim0 = (low | (mixed & 0x3F) << 8) + 1;
            // For example, bytes 0x7F, 0xC2, 0x77, 0x00 give a width of 0x27F+1 = 640 and a height
            // of (0x77<<2 | 3)+1 = 480.
            int dim1 = ((high & 0xF) << 10 | middle << 2 | (mixed & 0xC0) >> 6) + 1;
            return new Pair<>(dim0, dim1);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static int read24BitInt(InputStream inputStream){
        try {
            byte i1  = (byte) (inputStream.read() & 0xFF);
            byte i2  = (byte) (inputStream.read() & 0xFF);
            byte i3  = (byte) (inputStream.read() & 0xFF);
            // Little-endian, so bytes 0x10, 0x27, 0x00 give 0x2710, which is 10000; the masks
            // remove sign extension from the signed bytes.
            int res = (i3<<16) & 0x00FF0000;
            res |= (i2<<8) & 0x0000FF00;
            res |= i1 & 0x000000FF;
            return res;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Skips four bytes.
    public static void skipHeader(InputStream inputStream) {
        try {
            inputStream.read();
            inputStream.read();
            inputStream.read();
            inputStream.read();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original Throwable propagates unchanged; the RuntimeException
        // return type only lets callers write "throw".
        throw (T) thrown;
    }
}
