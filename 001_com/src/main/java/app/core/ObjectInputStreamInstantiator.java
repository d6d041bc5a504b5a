/*
 * Creates objects of one class by reflectively calling ObjectInputStream's non-public static
 * newInstance(Class, boolean), looked up and made accessible once in the constructor. Lookup and
 * call failures are rethrown as ObjenesisException.
 */
package app.core;

import java.io.ObjectInputStream;
import java.lang.reflect.Method;

import org.objenesis.ObjenesisException;
import org.objenesis.instantiator.ObjectInstantiator;

public class ObjectInputStreamInstantiator<T> implements ObjectInstantiator<T> {
    /**
     * Argument array reused by every newInstance call: slot 0 receives the target class in the
     * constructor and slot 1 stays false.
     */
    public final Object[] constructorArgs = new Object[]{null, Boolean.FALSE};
    public final Method newInstanceMethod;

    public ObjectInputStreamInstantiator(Class<T> type) {
        constructorArgs[0] = type;
        try {
            newInstanceMethod = ObjectInputStream.class
                    .getDeclaredMethod("newInstance", Class.class, boolean.class);
            newInstanceMethod.setAccessible(true);
        } catch (RuntimeException ex) {
            throw new ObjenesisException(ex);
        } catch (NoSuchMethodException ex) {
            throw new ObjenesisException(ex);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public T newInstance() {
        try {
            return (T) newInstanceMethod.invoke(null, constructorArgs);
        } catch (Exception ex) {
            throw new ObjenesisException(ex);
        }
    }
}
