package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Reads a whole stream as text.
 */
public final class TextStreams {

    private TextStreams() {
    }

    public static String readString(InputStream in, Charset charset) throws IOException {
        return new String(IoUtils.readBytes(in), charset);
    }
}
