package app.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Values kept by position, read and written one position at a time (kotlin-reflect keeps its own, which the app
 * does not depend on); SingleItemList holds one.
 */
public abstract class ValueCollection<T> implements Iterable<T> {
    public abstract int size();

    public abstract void set(int position, @NotNull T value);

    @Nullable
    public abstract T get(int position);
}
