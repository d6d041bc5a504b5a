/*
 * Gives subclasses a toString that renders the object as JSON through TypeAdapters.CLASS_ADAPTER,
 * with serializeNulls switched on.
 */
package app.core.v100800;

import java.io.IOException;
import java.io.StringWriter;

public abstract class JsonSerializable {
    @Override
    public final String toString() {
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            jsonWriter.serializeNulls = true;
            TypeAdapters.CLASS_ADAPTER.write(jsonWriter, this);
            return stringWriter.toString();
        } catch (IOException e) {
            // StringWriter performs no real I/O, so an IOException is treated as impossible.
            throw new AssertionError(e);
        }
    }
}
