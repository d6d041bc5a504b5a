/*
 * Base for parsers that read a value from a JsonInput and may fail with malformed JSON, malformed
 * URL or unknown host errors; toCallback wraps the parser in a TypeAdapterWrapper with code 2.
 */
package app.core.v100800;

import com.google.gson.stream.MalformedJsonException;

import java.net.MalformedURLException;
import java.net.UnknownHostException;

public abstract class TypeAdapter2 {
    public abstract Object parse(JsonInput jsonInput) throws MalformedJsonException, MalformedURLException, UnknownHostException;

    public final TypeAdapterWrapper toCallback() {
        return new TypeAdapterWrapper(this, 2);
    }
}
