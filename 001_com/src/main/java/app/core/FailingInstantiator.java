package app.core;

import org.objenesis.ObjenesisException;

/**
 * newInstance always throws ObjenesisException, and the type argument is ignored.
 */
public class FailingInstantiator<T> implements InstanceSupplier<T> {
    public FailingInstantiator(Class<T> type) {
    }

    @Override
    public T newInstance() {
        throw new ObjenesisException("Always failing");
    }
}
