package app.core;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The charsets the plug-in list is read in.
 */
public final class Charsets {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;

    private Charsets() {
    }
}
