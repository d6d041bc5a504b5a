package app.core;

/**
 * A value of type T known by a key (StringResult holds a String).
 */
public abstract class ValueHolder<T> {
    public final String key;

    public ValueHolder(String key) {
        this.key = key;
    }
}
