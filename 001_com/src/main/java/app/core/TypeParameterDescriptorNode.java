/*
 * Describes a Kotlin reflection callable that is also a variable with accessors. It narrows the
 * original, overridden and substituted descriptors to this same type and adds nullable lookups for
 * the getter, setter, delegate field and backing field.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.descriptors.PropertyGetterDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.PropertySetterDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.FieldDescriptor;
import java.util.Collection;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TypeParameterDescriptorNode extends CallableMemberDescriptor, kotlin.reflect.jvm.internal.impl.descriptors.VariableDescriptorWithAccessors {

    @NotNull
    TypeParameterDescriptorNode getOriginal();

    @NotNull
    @Override
    Collection<? extends TypeParameterDescriptorNode> getOverriddenDescriptors();

    /**
     * Unlike the other returns here, the substitution result carries no nullability annotation, so
     * callers cannot assume it is non-null.
     */
    TypeParameterDescriptorNode substitute(@NotNull TypeSubstitutor substitutor);

    @NotNull
    List<kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor> getValueParameters();

    @Nullable
    PropertyGetterDescriptor getGetter();

    @Nullable
    PropertySetterDescriptor getSetter();

    @Nullable
    FieldDescriptor getDelegateField();

    @Nullable
    FieldDescriptor getBackingField();
}
