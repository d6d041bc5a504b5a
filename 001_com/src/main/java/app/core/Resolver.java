package app.core;

/**
 * Builds a T from a serialization context.
 */
public interface Resolver<T>
{

    /**
     * Creates an instance from the given {@link SerializationContext}.
     *
     * @param context information the invoker provides
     * @return the created instance
     */
    T resolve(SerializationContext context);
}
