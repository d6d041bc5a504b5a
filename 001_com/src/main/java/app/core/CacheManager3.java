package app.core;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.esotericsoftware.kryo.Registration;

/**
 * Registration lookup by buffer, type, key or numeric code; reset clears the registered state.
 */
public interface CacheManager3 {

   void register(final Kryo options);

   Registration obtain(final Input buffer);

   Registration wrap(final Registration marshaller);

   Registration getByType(final Class type);

   Registration getOrCreate(final Class type);

   Registration getWithKey(final Output key, final Class type);

   Registration getByCode(final int code);

   void reset();
}
