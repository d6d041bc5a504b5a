/*
 * ObjectInstantiator whose constructor ignores the given class and whose newInstance always
 * returns null.
 */
package app.core;

import org.objenesis.instantiator.ObjectInstantiator;

public class InstanceFactory<T> implements ObjectInstantiator<T> {

    public InstanceFactory(Class<T> clazz) {}
    
    @Override
    public T newInstance() {
        return null;
    }
}
