package app.core.v100800;

import java.io.InputStream;

/** Reads a loaded file's stream while FileDescriptorCallback holds it open. */
public interface StreamConsumer {
    void accept(InputStream stream);
}
