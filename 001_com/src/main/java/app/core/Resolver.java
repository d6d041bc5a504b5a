package app.core;

import com.esotericsoftware.kryo.Kryo;

/**
 * Builds a T from a serialization context.
 */
public interface Resolver<T>
{

    /**
     * Creates an instance from the given {@link Kryo}.
     *
     * @param context information the invoker provides
     * @return the created instance
     */
    T resolve(Kryo context);
}
