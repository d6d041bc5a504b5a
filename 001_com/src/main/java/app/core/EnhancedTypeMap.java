/*
 * Holds a non-null map from integer keys to Kotlin JavaTypeQualifiers. The constructor rejects
 * null through Intrinsics, and the map is stored and returned by reference.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class EnhancedTypeMap {
    @NotNull
    public final Map<Integer, kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.JavaTypeQualifiers> enhancedTypes;

    public EnhancedTypeMap(@NotNull Map<Integer, kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.JavaTypeQualifiers> map) {
        Intrinsics.checkNotNullParameter(map, "map");
        this.enhancedTypes = map;
    }

    @NotNull
    public final Map<Integer, kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.JavaTypeQualifiers> getEnhancedTypes() {
        return this.enhancedTypes;
    }
}
