/*
 * Extends Closeable2 and narrows close so it throws only IOException.
 */
package app.core;

import java.io.IOException;

public interface ClosableResource extends Closeable2 {
    void close() throws IOException;
}
