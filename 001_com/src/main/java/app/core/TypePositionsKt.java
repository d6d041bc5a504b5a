/*
 * Returns true for every TypeComponentPosition value except INFLEXIBLE, and false only for
 * INFLEXIBLE.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.TypeComponentPosition;

import org.jetbrains.annotations.NotNull;

public final class TypePositionsKt {
    public static final boolean isNotInflexible(@NotNull TypeComponentPosition typeComponentPosition) {
        return typeComponentPosition != TypeComponentPosition.INFLEXIBLE;
    }
}
