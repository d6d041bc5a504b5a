package app.core;

import java.io.IOException;
import java.io.InputStream;

/**
 * Something a TextReader can open as a stream; the reader closes the stream it gets.
 */
public interface InputSource {
    InputStream open() throws IOException;
}
