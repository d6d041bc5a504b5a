/*
 * Declares a type that exposes a non-null Annotations set.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;
import org.jetbrains.annotations.NotNull;

public interface Annotated {
    @NotNull
    Annotations getAnnotations();
}
