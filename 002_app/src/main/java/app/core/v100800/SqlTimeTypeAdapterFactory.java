/*
 * Returns a new SqlTimeAdapter only when the raw type is exactly java.sql.Time; any other type,
 * subclasses included, gets null.
 */
package app.core.v100800;

import java.sql.Time;

public final class SqlTimeTypeAdapterFactory implements TypeAdapterFactoryContract {
    @Override
    public final TypeAdapter2 createTypeAdapter(JsonContext context, TypeDescriptor type) {
        if (type.rawType != Time.class) {
            return null;
        }
        return new SqlTimeAdapter();
    }
}
