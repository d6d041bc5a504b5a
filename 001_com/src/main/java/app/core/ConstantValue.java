package app.core;

/**
 * A value fixed when it is made (ValueHolder2 passes its value straight here).
 */
public abstract class ConstantValue<T> {
    public final T value;

    public ConstantValue(T value) {
        this.value = value;
    }
}
