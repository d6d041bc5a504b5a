/*
 * Reads a JSON value into a Byte. A null token is skipped and yields null. Any other value is read
 * as an int and narrowed, so 300 becomes 44, and a NumberFormatException is rethrown as
 * JsonSyntaxException.
 */
package app.core.v100800;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonToken;

public final class ByteAdapter extends TypeAdapter2 {
  @Override
  public final Object read(JsonReader in) {
    if (in.peekToken() == JsonToken.NULL) {
      in.skipNull();
      return null;
    } else {
      try {
        int intValue = in.readInt();
        return Byte.valueOf((byte) intValue);
      } catch (NumberFormatException e) {
        throw new JsonSyntaxException(e);
      }
    }
  }
}
