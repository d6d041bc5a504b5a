package app.core;

import android.util.Base64;

/**
 * The text encoding of the CipherStage chain's Base64 stage (ByteArrayTransform): standard Base64, on one line.
 */
public final class ByteEncoding {
    private ByteEncoding() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
