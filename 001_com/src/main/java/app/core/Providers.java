/*
 * Wraps a fixed value so it serves as both a dagger Factory and a Lazy, and get always returns the
 * stored value. of rejects null through NullChecks, while ofNullable maps null to the shared EMPTY
 * instance.
 */
package app.core;

import dagger.Lazy;
import dagger.internal.Factory;

public final class Providers<T> implements Factory<T>, Lazy<T> {

    public static final Providers<Object> EMPTY = new Providers<Object>(null);

    public final T value;

    public Providers(T value) {
        this.value = value;
    }

    public static <T> Factory<T> of(T value) {
        return new Providers<T>(NullChecks.checkNotNull(value, "instance cannot be null"));
    }

    public static <T> Factory<T> ofNullable(T value) {
        return value == null ? empty() : new Providers<T>(value);
    }

    /**
     * The unchecked cast cannot fail at use, because EMPTY's value is null and get returns null
     * for any T.
     */
    @SuppressWarnings("unchecked")
    public static <T> Providers<T> empty() {
        return (Providers<T>) EMPTY;
    }

    @Override
    public T get() {
        return value;
    }
}
