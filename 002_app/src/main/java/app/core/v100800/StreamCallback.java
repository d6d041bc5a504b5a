package app.core.v100800;

import java.io.InputStream;

/** Gets a response body stream, or null when there is none. */
public interface StreamCallback {
    void onStream(InputStream stream);
}
