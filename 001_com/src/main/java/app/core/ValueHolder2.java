/*
 * Abstract generic holder that passes its value straight to the ConstantValue constructor.
 */
package app.core;

public abstract class ValueHolder2<T> extends ConstantValue<T> {
    public ValueHolder2(T value) {
        super(value);
    }
}
