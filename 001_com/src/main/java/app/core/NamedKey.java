package app.core;

import org.jetbrains.annotations.NotNull;

/**
 * A lightweight object for associating a name with a generic type T. Internally it is just a
 * {@link String}.
 */
public final class NamedKey<T> {
    @NotNull
    public final String name;

    /**
     * The name must not be null.
     */
    public NamedKey(@NotNull String name) {
        NullChecks.checkNotNull(name, "name");
        this.name = name;
    }

    @NotNull
    @Override
    public String toString() {
        return this.name;
    }
}
