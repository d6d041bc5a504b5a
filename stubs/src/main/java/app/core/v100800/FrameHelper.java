// Stand-in for the devtools inspector's WebSocket frame helper (stetho's, not served): called members only.
// Builds an unmasked final frame (RFC 6455) as a server sends it.
package app.core.v100800;

import java.io.ByteArrayOutputStream;

public class FrameHelper {
    public static byte[] createFrame(byte opcode, byte[] payload, int length) {
        ByteArrayOutputStream frame = new ByteArrayOutputStream(length + 10);
        frame.write(0x80 | opcode);
        if (length < 126) {
            frame.write(length);
        } else if (length < 65536) {
            frame.write(126);
            frame.write(length >>> 8);
            frame.write(length);
        } else {
            frame.write(127);
            for (int shift = 56; shift >= 0; shift -= 8) {
                frame.write((int) ((long) length >>> shift));
            }
        }
        frame.write(payload, 0, length);
        return frame.toByteArray();
    }
}
