package app.core.v100800;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class TextCharsets {
    /**
     * LineReader splits lines on single bytes, so the one charset it takes is single-byte.
     */
    public static final Charset DEFAULT = StandardCharsets.US_ASCII;
}
