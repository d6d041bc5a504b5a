/*
 * Contract for a Kotlin type constructor. It can be refined with a KotlinTypeRefiner, exposes its
 * type parameters, supertypes and built-ins, and says whether it is denotable. Its declaration may
 * be null.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.types.model.TypeConstructorMarker;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import java.util.Collection;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns;
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TypeDescriptor extends TypeConstructorMarker {
    @NotNull
    TypeDescriptor refine(@NotNull KotlinTypeRefiner kotlinTypeRefiner);

    @Nullable
    FluentConfig getDeclaration();

    boolean isDenotable();

    @NotNull
    List<TypeParameterDescriptor> getParameters();

    @NotNull
    Collection<KotlinType> getSupertypes();

    @NotNull
    KotlinBuiltIns getBuiltIns();
}
