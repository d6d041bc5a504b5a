/*
 * Base for protostuff runtime fields whose value is a nested message of type P. It keeps the
 * message class and a schema holder, and asks that holder for the schema or pipe schema on every
 * call instead of caching them.
 */
package app.core;

import io.protostuff.Pipe;
import io.protostuff.Schema;
import io.protostuff.Tag;
import io.protostuff.WireFormat;
import io.protostuff.runtime.Field;
import io.protostuff.runtime.HasSchema;

public abstract class FieldSchemaAdapter<T, P> extends Field<T> {
    public final Class<P> messageClass;
    public final HasSchema<P> schemaHolder;

    public FieldSchemaAdapter(Class<P> messageClass, HasSchema<P> schemaHolder, WireFormat.FieldType fieldType, int number, String name, boolean repeated, Tag pojoTag) {
        super(fieldType, number, name, repeated, pojoTag);
        this.messageClass = messageClass;
        this.schemaHolder = schemaHolder;
    }

    public Pipe.Schema<P> getPipeSchema() {
        return this.schemaHolder.getPipeSchema();
    }

    public Schema<P> getSchema() {
        return this.schemaHolder.getSchema();
    }
}
