package app.core;

/**
 * Ignores the class it is given.
 */
public class InstanceFactory<T> implements Adapter<T> {

    public InstanceFactory(Class<T> clazz) {}
    
    /**
     * Always returns null.
     */
    @Override
    public T newInstance() {
        return null;
    }
}
