package app.core;

import org.jetbrains.annotations.NotNull;

/**
 * Descriptor exposing a KotlinType alongside the inherited member.
 */
public interface TypedDescriptor extends kotlin.reflect.jvm.internal.impl.descriptors.a_2 {
    @NotNull
    KotlinType getType();

    @Override
    @NotNull
    AnnotationDescriptorNode b_5();
}
