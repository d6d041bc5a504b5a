package app.core;

import java.nio.charset.Charset;

/**
 * The charset IoUtils2 reads and writes text with: the one given, or the platform's default when none is.
 */
public class CharsetUtils {
    public static Charset toCharset(Charset charset) {
        return charset == null ? Charset.defaultCharset() : charset;
    }
}
