package app.core;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The charset text is encoded with when it is sent or measured.
 */
public final class CharsetConstants {
    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;

    private CharsetConstants() {
    }
}
