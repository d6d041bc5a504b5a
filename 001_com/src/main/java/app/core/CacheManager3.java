package app.core;

/**
 * Marshaller lookup by buffer, type, key or numeric code; reset clears the registered state.
 */
public interface CacheManager3 {

   void register(final SerializationContext options);

   Marshaller obtain(final ByteInput buffer);

   Marshaller wrap(final Marshaller marshaller);

   Marshaller getByType(final Class type);

   Marshaller getOrCreate(final Class type);

   Marshaller getWithKey(final ByteOutput key, final Class type);

   Marshaller getByCode(final int code);

   void reset();
}
