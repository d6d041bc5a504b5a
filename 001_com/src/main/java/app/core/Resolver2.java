/*
 * Declares one lookup from a JavaClass to its ClassDescriptor, which may return null.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Resolver2 {
    @Nullable
    ClassDescriptor resolve(@NotNull JavaClass resolveRequest);
}
