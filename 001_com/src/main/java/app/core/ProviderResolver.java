package app.core;

/**
 * Resolves an {@link ObjectSerializer2} for a given class.
 */
public interface ProviderResolver {

    /**
     * Returns the serializer to use for the given class within the given context.
     */
    ObjectSerializer2 resolve(SerializationContext ctx, Class<?> klass);

}
