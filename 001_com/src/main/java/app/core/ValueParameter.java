/*
 * Declares a Java value parameter for Kotlin reflection: annotations through JavaAnnotationOwner,
 * a vararg flag, a non-null type, and a name that may be null.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotationOwner;
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaType;
import kotlin.reflect.jvm.internal.impl.name.Name;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ValueParameter extends JavaAnnotationOwner {

    boolean isVararg();

    @NotNull
    JavaType getType();

    @Nullable
    Name getName();

}
