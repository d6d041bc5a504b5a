package app.core;

import java.nio.charset.StandardCharsets;

/**
 * Turns the bytes of a CipherStage chain into text and back (UTF-8).
 */
public final class ByteStringCodec {
    private ByteStringCodec() {
    }

    public static String decode(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public static byte[] encode(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
