package app.core.v100800;

/**
 * Combines a constant property with a two-argument function and exposes its getter and delegate.
 */
public interface PropertyAccessor extends ConstProperty, Function2 {
    Object getDelegate(Object instance, Object key);

    PropertyGetter getGetter();
}
