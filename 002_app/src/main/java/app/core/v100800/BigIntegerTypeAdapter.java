/*
 * Reads a JSON value as a BigInteger: a JSON null becomes Java null, and text that does not parse
 * as an integer becomes a JsonSyntaxException.
 */
package app.core.v100800;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonToken;

import java.math.BigInteger;

public final class BigIntegerTypeAdapter extends TypeAdapter2 {
    @Override
    public final Object read(JsonReader jsonReader) {
        BigInteger bigInteger;
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            bigInteger = null;
        } else {
            try {
                // Only whole numbers parse here, so "12.5" or "abc" fails and is rethrown below as
                // a JSON syntax error.
                bigInteger = new BigInteger(jsonReader.nextString());
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }
        return bigInteger;
    }
}
