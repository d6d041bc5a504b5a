/*
 * Reads a JSON string into a new StringBuilder; a JSON null is consumed and read as null.
 */
package app.core.v100800;

import com.google.gson.stream.JsonToken;

public final class StringBuilderAdapter extends TypeAdapter2 {
    @Override
    public final Object read(JsonInput reader) {
        StringBuilder sbuilder;
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            sbuilder = null;
        } else {
            sbuilder = new StringBuilder(reader.nextString());
        }
        return sbuilder;
    }
}
