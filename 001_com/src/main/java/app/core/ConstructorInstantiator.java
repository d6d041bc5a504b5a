/*
 * Creates objects of one class through its declared no-argument constructor, which is looked up
 * once and reused by every newInstance call.
 */
package app.core;

import java.lang.reflect.Constructor;

import org.objenesis.ObjenesisException;
import org.objenesis.instantiator.ObjectInstantiator;

public class ConstructorInstantiator <T> implements ObjectInstantiator<T> {
    public Constructor<T> constructor;

    public ConstructorInstantiator(Class<T> cls) {
        try {
            // A class with no no-argument constructor fails here, wrapped in ObjenesisException.
            this.constructor = cls.getDeclaredConstructor(new Class[0]);
        } catch (Exception e) {
            throw new ObjenesisException(e);
        }
    }

    @Override // app.core.InstanceSupplier
    public T newInstance() {
        try {
            // Each call builds a new object, and any exception the constructor throws is wrapped
            // in ObjenesisException.
            return this.constructor.newInstance(new Object[0]);
        } catch (Exception e) {
            throw new ObjenesisException(e);
        }
    }
}
