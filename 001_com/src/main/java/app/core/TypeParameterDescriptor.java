/*
 * Describes one declared type parameter for Kotlin reflection: its bounds, variance, reification,
 * capture status and position. It merges FluentConfig with DeclarationDescriptor and narrows
 * getOptions to return a TypeDescriptor.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor;
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.types.Variance;

import org.jetbrains.annotations.NotNull;

public interface TypeParameterDescriptor extends FluentConfig, DeclarationDescriptor {
    @NotNull
    TypeConstructor getTypeConstructor();

    @NotNull
    List<KotlinType> getUpperBounds();

    @Override
    @NotNull
    TypeDescriptor getOptions();

    @NotNull
    Variance getVariance();

    boolean isReified();

    boolean isCaptured();

    int getIndex();

    @NotNull
    TypeParameterDescriptor copy();
}
