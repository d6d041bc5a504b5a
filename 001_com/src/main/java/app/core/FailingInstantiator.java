/*
 * Objenesis instantiator that ignores its type argument and throws ObjenesisException on every
 * newInstance call.
 */
package app.core;

import org.objenesis.ObjenesisException;
import org.objenesis.instantiator.ObjectInstantiator;

public class FailingInstantiator<T> implements ObjectInstantiator<T> {
    public FailingInstantiator(Class<T> type) {
    }

    @Override
    public T newInstance() {
        throw new ObjenesisException("Always failing");
    }
}
