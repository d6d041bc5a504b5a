/*
 * Describes a class for Kotlin reflection through the descriptor library's model, covering its
 * scopes, constructors, structural flags and related classes. It extends the
 * classifier-with-type-parameters type and redeclares several inherited getters with non-null
 * annotations. getOriginal, getCompanionObjectDescriptor and getSealedSubclasses return this same
 * interface, so an implementation can be walked from one class to related ones through these
 * methods.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptorWithTypeParameters;
import kotlin.reflect.jvm.internal.impl.descriptors.InlineClassRepresentation;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;
import java.util.Collection;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassConstructorDescriptor;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PackageFragmentDescriptorNode extends MarkerCallback, ClassifierDescriptorWithTypeParameters {

    @NotNull
    MemberScope getStaticScope();

    @NotNull
    MemberScope getUnsubstitutedMemberScope();

    @NotNull
    ClassConstructorDescriptor getPrimaryConstructor();

    /**
     * Nullable, so callers must allow for a class that has no inline-class representation.
     */
    @Nullable
    InlineClassRepresentation<SimpleType> getInlineClassRepresentation();

    @NotNull
    List<ClassConstructorDescriptor> getConstructorDescriptors();

    /**
     * Narrowed to this interface, so the original descriptor can be queried through the same
     * methods.
     */
    @NotNull
    PackageFragmentDescriptorNode getOriginal();

    boolean isExpect();

    @Override
    @NotNull
    Annotations getAnnotations();

    /**
     * May return null, so callers check before following it.
     */
    @Nullable
    PackageFragmentDescriptorNode getCompanionObjectDescriptor();

    @NotNull
    MemberScope getUnsubstitutedInnerClassesScope();

    @NotNull
    Collection<ClassConstructorDescriptor> getConstructors();

    @NotNull
    ClassKind getKind();

    /**
     * Each subclass comes back as this interface and can be inspected the same way.
     */
    @NotNull
    Collection<PackageFragmentDescriptorNode> getSealedSubclasses();

    @Override
    @NotNull
    kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibility getVisibility();

    @Override
    @NotNull
    Modality getModality();

    boolean isData();

    boolean isFun();

    boolean isInline();

    boolean isValue();

    /**
     * Unlike the unsubstituted scope getters, this takes a type substitution and returns the
     * member scope for that substitution.
     */
    @NotNull
    MemberScope getMemberScope(@NotNull kotlin.reflect.jvm.internal.impl.types.TypeSubstitution substitution);

    @Override
    @NotNull
    SimpleType getDefaultType();

    @Override
    @NotNull
    List<kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor> getDeclaredTypeParameters();

    /**
     * Nullable counterpart to getPrimaryConstructor, which is declared non-null here.
     */
    @Nullable
    ClassConstructorDescriptor getUnsubstitutedPrimaryConstructor();
}
