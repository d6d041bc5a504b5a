package app.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A declaration element with a type, an optional name, and a vararg flag.
 */
public interface ValueParameter extends DeclarationElement {

    boolean isVararg();

    @NotNull
    TypeReference getType();

    @Nullable
    Name getName();

}
