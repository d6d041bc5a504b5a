package app.core;

import com.esotericsoftware.kryo.Kryo;

/**
 * Resolves an {@link ObjectSerializer2} for a given class.
 */
public interface ProviderResolver {

    /**
     * Returns the serializer to use for the given class within the given context.
     */
    ObjectSerializer2 resolve(Kryo ctx, Class<?> klass);

}
