/*
 * Caches protostuff runtime schemas per class in a concurrent map, building one with
 * RuntimeSchema.createFrom on the first request; when two threads miss at once, each builds a
 * schema and the last put is kept.
 */
package app.core;

import io.protostuff.Schema;
import io.protostuff.runtime.RuntimeSchema;

import java.util.concurrent.ConcurrentHashMap;

public class RuntimeSchemaProvider {
    public static ConcurrentHashMap<Class<?>, Schema<?>> SCHEMA_CACHE = new ConcurrentHashMap<>();

    public static <T> Schema<T> getSchema(Class<T> cls) {
        Schema<T> schema = (Schema) SCHEMA_CACHE.get(cls);
        if (schema != null) {
            return schema;
        }
        Schema<T> schemaCreateFrom = RuntimeSchema.createFrom(cls);
        SCHEMA_CACHE.put(cls, schemaCreateFrom);
        return schemaCreateFrom;
    }
}
