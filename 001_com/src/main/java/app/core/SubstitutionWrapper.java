/*
 * Wraps another TypeSubstitution and forwards each of its six overrides to it unchanged, so the
 * wrapper answers as the wrapped substitution does unless a subclass overrides one of these
 * methods. Each method that takes a parameter first checks it with
 * Intrinsics.checkNotNullParameter, which throws with the parameter's name on null.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;
import kotlin.reflect.jvm.internal.impl.types.TypeProjection;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.types.Variance;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SubstitutionWrapper extends kotlin.reflect.jvm.internal.impl.types.TypeSubstitution {
    @NotNull
    public final kotlin.reflect.jvm.internal.impl.types.TypeSubstitution delegate;

    public SubstitutionWrapper(@NotNull kotlin.reflect.jvm.internal.impl.types.TypeSubstitution substitution) {
        super();
        // Rejects a null substitution up front, so delegate is never null once construction
        // succeeds.
        Intrinsics.checkNotNullParameter(substitution, "substitution");
        this.delegate = substitution;
    }

    /**
     * The captured-type approximation flags come from the delegate, like every other answer here.
     */
    @Override
    public boolean approximateCapturedTypes() {
        return delegate.approximateCapturedTypes();
    }

    @NotNull
    @Override
    public Annotations filterAnnotations(@NotNull Annotations annotations) {
        Intrinsics.checkNotNullParameter(annotations, "annotations");
        return this.delegate.filterAnnotations(annotations);
    }

    @Nullable
    @Override
    public TypeProjection get(@NotNull KotlinType key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this.delegate.get(key);
    }

    @Override
    public boolean isEmpty() {
        return this.delegate.isEmpty();
    }

    @NotNull
    @Override
    public KotlinType prepareTopLevelType(@NotNull KotlinType topLevelType, @NotNull Variance position) {
        Intrinsics.checkNotNullParameter(topLevelType, "topLevelType");
        Intrinsics.checkNotNullParameter(position, "position");
        return this.delegate.prepareTopLevelType(topLevelType, position);
    }

    @Override
    public boolean approximateContravariantCapturedTypes() {
        return delegate.approximateContravariantCapturedTypes();
    }
}
