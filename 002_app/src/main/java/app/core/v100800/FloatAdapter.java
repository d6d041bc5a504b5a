/*
 * Reads a JSON value as a Float. A null token is consumed and yields null; otherwise the double
 * that is read is narrowed to float.
 */
package app.core.v100800;

import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

public final class FloatAdapter extends TypeAdapter2 {
  @Override
  public final Object read(JsonReader in) throws MalformedJsonException {
    if (in.peekToken() == JsonToken.NULL) {
      in.skipNull();
      return null;
    }
    return Float.valueOf((float) in.readDouble());
  }
}
