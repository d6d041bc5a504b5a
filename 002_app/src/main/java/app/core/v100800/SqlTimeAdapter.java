/*
 * Reads a JSON string in the 12-hour "hh:mm:ss a" pattern into a java.sql.Time, and maps JSON null
 * to null.
 */
package app.core.v100800;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonToken;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlTimeAdapter extends TypeAdapter2 {
    public static final SqlTimeAdapterFactory FACTORY = new SqlTimeAdapterFactory();
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a");

    @Override
    public final Object read(JsonInput jsonReader) {
        // SimpleDateFormat is not thread-safe, so parsing is serialized on this adapter. Text that
        // cannot be parsed becomes a JsonSyntaxException.
        synchronized (this) {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            try {
                return new Time(this.timeFormat.parse(jsonReader.nextString()).getTime());
            } catch (ParseException e) {
                throw new JsonSyntaxException(e);
            }
        }
    }
}
