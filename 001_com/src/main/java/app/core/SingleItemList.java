/*
 * A read-only collection holding one non-null value tied to a fixed index. size is always 1, get
 * answers only at that index, set always throws, and the iterator yields the value once.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SingleItemList<T> extends ValueCollection<T> {
    public final int index;
    @NotNull
    public final T value;

    @Override
    public int size() {
        return 1;
    }

    @Override
    public void set(int position, @NotNull T value) {
        // The null check runs first, so a null value fails that check before the
        // IllegalStateException is reached.
        Intrinsics.checkNotNullParameter(value, "value");
        throw new IllegalStateException();
    }

    public final int getIndex() {
        return this.index;
    }

    @Override
    @Nullable
    public T get(int position) {
        // With index 4, get(4) returns the value, while get(0) or get(5) returns null, although
        // size() reports 1.
        return position == this.index ? this.value : null;
    }

    @NotNull
    public final T getValue() {
        return this.value;
    }

    @Override
    public @NotNull
    Iterator<T> iterator() {
        return new Iterator<T>() {
            // Cleared by the first next(); after that, hasNext() is false and next() throws.
            public boolean available = true;

            @Override
            public boolean hasNext() {
                return this.available;
            }

            @Override
            @NotNull
            public T next() {
                if (!this.available) {
                    throw new NoSuchElementException();
                } else {
                    this.available = false;
                    return SingleItemList.this.getValue();
                }
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }

    public SingleItemList(@NotNull T value, int index) {
        super();
        Intrinsics.checkNotNullParameter(value, "value");
        this.value = value;
        this.index = index;
    }
}
