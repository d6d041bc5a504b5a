/*
 * Supplies the SqlDateAdapter when the JSON converter asks for an adapter for java.sql.Date.
 */
package app.core.v100800;

import java.sql.Date;

public final class DateTypeAdapterFactory implements TypeAdapterFactoryContract {

  @Override
  public TypeAdapter2 create(JsonConverter converter, TypeDescriptor type) {
    // Compares the raw type by identity, so subclasses of java.sql.Date get no adapter and the
    // method returns null.
    if (type.rawType == Date.class) {
      return new SqlDateAdapter();
    }
    return null;
  }
}
