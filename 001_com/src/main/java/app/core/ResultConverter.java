/*
 * A generic converter from a Kotlin FqName to a nullable T, with a singleton Companion reachable
 * through COMPANION. The companion exposes one shared default of NullabilityAnnotationStates built
 * over an empty map.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.load.java.NullabilityAnnotationStates;
import kotlin.reflect.jvm.internal.impl.load.java.NullabilityAnnotationStatesImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ResultConverter<T> {
    @NotNull
    Companion COMPANION = Companion.INSTANCE;

    @Nullable
    T convert(@NotNull FqName response);

    public static final class Companion {
        public static final Companion INSTANCE = new Companion();
        @NotNull
        public static final NullabilityAnnotationStates defaultConverter = new NullabilityAnnotationStatesImpl<>(kotlin.collections.MapsKt.emptyMap());

        private Companion() {
        }

        @NotNull
        public final NullabilityAnnotationStates getDefaultConverter() {
            return defaultConverter;
        }
    }
}
