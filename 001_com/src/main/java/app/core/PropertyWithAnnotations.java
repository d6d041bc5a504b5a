/*
 * Pairs a set of annotations, which the base class holds, with the property node they belong to.
 * That node is fixed at construction and exposed as a public final field.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotatedImpl;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;
import org.jetbrains.annotations.NotNull;

/**
 * Annotations linked to a property
 *
 */
public final class PropertyWithAnnotations extends AnnotatedImpl implements PropertyAware {
    public PropertyWithAnnotations(@NotNull Annotations annotations, @NotNull TypeParameterDescriptorNode correspondingProperty) {
        super(annotations);
        this.correspondingProperty = correspondingProperty;
    }

    @NotNull
    public final TypeParameterDescriptorNode correspondingProperty;
}
