/*
 * Supplies an InputStream on demand; opening it can throw IOException.
 */
package app.core.v100800;

import java.io.IOException;
import java.io.InputStream;

public interface InputSource {
    InputStream openStream() throws IOException;
}
