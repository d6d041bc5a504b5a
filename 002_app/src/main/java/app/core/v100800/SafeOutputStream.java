/*
 * OutputStream base whose close declares no checked exception and hands any IOException to
 * IoErrorHandler.rethrow.
 */
package app.core.v100800;

import java.io.IOException;
import java.io.OutputStream;

public abstract class SafeOutputStream extends OutputStream {
    @Override
    public void close() {
        try {
            super.close();
        } catch (IOException e) {
            IoErrorHandler.rethrow(e);
            // If rethrow ever returns, throw null raises a NullPointerException, so close never
            // completes normally after an error.
            throw null;
        }
    }
}
