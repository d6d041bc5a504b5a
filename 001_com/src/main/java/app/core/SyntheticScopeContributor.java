/*
 * Contract for supplying extra functions, function names, constructors and types for a
 * PackageFragmentDescriptorNode. EmptySyntheticScope is the implementation that contributes
 * nothing. Each query takes the descriptor, plus a Name for functions, and returns a non-null
 * collection. The empty scope checks its arguments for null through Intrinsics and returns an
 * empty list for every query, and EMPTY is its only instance because the constructor is private.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import java.util.Collection;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassConstructorDescriptor;

import org.jetbrains.annotations.NotNull;

public interface SyntheticScopeContributor {
    /**
     * @return functions with the given {@code name} for {@code classDescriptor}.
     */
    @NotNull
    Collection<kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor> getSyntheticFunctions(
            @NotNull Name name,
            @NotNull PackageFragmentDescriptorNode classDescriptor);

    /**
     * @return function names for {@code classDescriptor}
     */
    @NotNull
    Collection<Name> getFunctionNames(
            @NotNull PackageFragmentDescriptorNode classDescriptor);

    /**
     * @return constructors for {@code classDescriptor}
     */
    @NotNull
    Collection<ClassConstructorDescriptor> getConstructors(
            @NotNull PackageFragmentDescriptorNode classDescriptor);

    /**
     * @return types for {@code classDescriptor}
     */
    @NotNull
    Collection<KotlinType> getNestedClassNames(
            @NotNull PackageFragmentDescriptorNode classDescriptor);

    /**
     * Holds no state, so the single EMPTY instance can serve every caller.
     */
    final class EmptySyntheticScope implements SyntheticScopeContributor {
        @NotNull
        public static final EmptySyntheticScope EMPTY = new EmptySyntheticScope();

        private EmptySyntheticScope() {
        }

        @NotNull
        @Override
        public Collection<kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor> getSyntheticFunctions(@NotNull Name name, @NotNull PackageFragmentDescriptorNode classDescriptor) {
            // checkNotNullParameter throws when an argument is null, so a null name or descriptor
            // fails here even though the result would be empty anyway.
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
            // CollectionsKt.emptyList returns Kotlin's shared read-only empty list, so callers
            // cannot add to the result.
            return CollectionsKt.emptyList();
        }

        @NotNull
        @Override
        public Collection<Name> getFunctionNames(@NotNull PackageFragmentDescriptorNode classDescriptor) {
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
            return CollectionsKt.emptyList();
        }

        @NotNull
        @Override
        public Collection<ClassConstructorDescriptor> getConstructors(@NotNull PackageFragmentDescriptorNode classDescriptor) {
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
            return CollectionsKt.emptyList();
        }

        @NotNull
        @Override
        public Collection<KotlinType> getNestedClassNames(@NotNull PackageFragmentDescriptorNode classDescriptor) {
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
            return CollectionsKt.emptyList();
        }
    }
}
