/*
 * Base for Kryo serializers: subclasses supply write and read, and two flags say whether null
 * values are accepted and whether copy is allowed.
 */
package app.core;

import com.esotericsoftware.kryo.KryoException;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

public abstract class ObjectSerializer2<T> {
    public boolean acceptsNull;
    public boolean supportsCopy;

    public ObjectSerializer2() {
    }

    public ObjectSerializer2(boolean acceptsNull) {
        this.acceptsNull = acceptsNull;
    }

    public ObjectSerializer2(boolean acceptsNull, boolean supportsCopy) {
        this.acceptsNull = acceptsNull;
        this.supportsCopy = supportsCopy;
    }

    public abstract void write(Kryo context, Output output, T object);

    public abstract T read(Kryo context, Input input, Class<T> type);

    /**
     * When supportsCopy is false, copy throws KryoException naming the concrete class. When it is
     * true, the original reference itself is returned rather than a new object.
     */
    public T copy(Kryo context, T original) {
        if (!this.supportsCopy) {
            throw new KryoException("Serializer does not support copy: " + this.getClass().getName());
        } else {
            return original;
        }
    }

    public boolean isAcceptsNull() {
        return this.acceptsNull;
    }

    public void setAcceptsNull(boolean acceptsNull) {
        this.acceptsNull = acceptsNull;
    }

    public boolean isSupportsCopy() {
        return this.supportsCopy;
    }

    public void setSupportsCopy(boolean value) {
        this.supportsCopy = value;
    }

    /**
     * Does nothing by default; subclasses can override it to set themselves up from the Kryo
     * context and class path.
     */
    public void configure(Kryo context, Class[] path) {
    }
}
