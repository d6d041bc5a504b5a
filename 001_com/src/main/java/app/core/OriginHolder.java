/*
 * Interface supplying two non-null Kotlin types: getOrigin as UnwrappedType, getSession as
 * KotlinType.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.types.UnwrappedType;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import org.jetbrains.annotations.NotNull;

public interface OriginHolder {
    @NotNull
    UnwrappedType getOrigin();

    @NotNull
    KotlinType getSession();
}
