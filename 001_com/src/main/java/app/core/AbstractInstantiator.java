package app.core;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.Method;

import org.objenesis.ObjenesisException;
import org.objenesis.instantiator.ObjectInstantiator;

/**
 * Base of the instantiators that build objects through ObjectInputStream's private
 * newObject(Class, Class) on a dummy stream (as Objenesis' GCJInstantiatorBase, whose statics
 * are package-private).
 */
public abstract class AbstractInstantiator<T> implements ObjectInstantiator<T> {
    static Method newObjectMethod = null;
    static ObjectInputStream dummyStream;

    private static class DummyStream extends ObjectInputStream {
        public DummyStream() throws IOException {
        }
    }

    private static void initialize() {
        if (newObjectMethod == null) {
            try {
                newObjectMethod = ObjectInputStream.class.getDeclaredMethod("newObject", Class.class, Class.class);
                newObjectMethod.setAccessible(true);
                dummyStream = new DummyStream();
            } catch (RuntimeException | NoSuchMethodException | IOException e) {
                throw new ObjenesisException(e);
            }
        }
    }

    protected final Class<T> targetClass;

    public AbstractInstantiator(Class<T> type) {
        this.targetClass = type;
        initialize();
    }

    public abstract T newInstance();
}
