package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * The byte helper of the CipherStage chain's gzip stage (ByteEncoder): compresses the bytes with gzip.
 */
public final class StringBytes {
    private StringBytes() {
    }

    /**
     * Returns the gzip-compressed bytes, or an empty array when compressing fails.
     */
    public static byte[] encode(byte[] data) {
        try (ByteArrayOutputStream out = new ByteArrayOutputStream();
             GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
            gzip.finish();
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return new byte[0];
        }
    }
}
