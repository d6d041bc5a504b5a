/*
 * Only an exact Timestamp raw type matches, and subclasses and every other type get null. A match
 * wraps the Date adapter fetched from gson in a DelegatingAdapter built with argument 1.
 */
package app.core.v100800;

import java.sql.Timestamp;
import java.util.Date;

// 为 Timestamp 提供委托给 Date 适配器的 TypeAdapter2
public final class TimestampAdapterFactory implements AdapterFactory {
    @Override
    public final TypeAdapter2 create(JsonConverter gson, TypeKey typeKey) {
        if (typeKey.rawType != Timestamp.class) {
            return null;
        }
        final TypeAdapter2 dateAdapter = gson.getAdapter(new TypeKey(Date.class));
        return new DelegatingAdapter(this, dateAdapter, 1);
    }
}
