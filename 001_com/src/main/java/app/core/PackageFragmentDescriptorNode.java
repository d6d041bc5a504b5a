package app.core;

import java.util.Collection;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;
import kotlin.reflect.jvm.internal.impl.descriptors.b;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Descriptor of a class-like declaration: its scopes, constructors, kind, modality and flags such
 * as data, fun, inline and value.
 */
public interface PackageFragmentDescriptorNode extends MarkerCallback, ClassifierDescriptor {

    @NotNull
    MemberScope getStaticScope();

    @NotNull
    MemberScope getUnsubstitutedMemberScope();

    @NotNull
    ConstructorDescriptorNode getPrimaryConstructor();

    /**
     * Null when the declaration has no inline class representation.
     */
    @Nullable
    InlineClassRepresentation<LayoutModel> getInlineClassRepresentation();

    @NotNull
    List<ConstructorDescriptorNode> getConstructorDescriptors();

    @NotNull
    PackageFragmentDescriptorNode getOriginal();

    boolean isExpect();

    @Override
    @NotNull
    AnnotationDescriptorNode getAnnotations();

    /**
     * Null when there is no companion object.
     */
    @Nullable
    PackageFragmentDescriptorNode getCompanionObjectDescriptor();

    @NotNull
    MemberScope getUnsubstitutedInnerClassesScope();

    @NotNull
    Collection<b> getConstructors();

    @NotNull
    ClassKind getKind();

    @NotNull
    Collection<PackageFragmentDescriptorNode> getSealedSubclasses();

    @Override
    @NotNull
    Visibility getVisibility();

    @Override
    @NotNull
    Modality getModality();

    boolean isData();

    boolean isFun();

    boolean isInline();

    boolean isValue();

    /**
     * Returns the member scope with the given type substitution applied; the unsubstituted scope
     * is the one without it.
     */
    @NotNull
    MemberScope getMemberScope(@NotNull kotlin.reflect.jvm.internal.impl.types.n substitution);

    @Override
    @NotNull
    LayoutModel getDefaultType();

    @Override
    @NotNull
    List<TypeParameterDescriptor> getTypeParameters();

    /**
     * Nullable, unlike getPrimaryConstructor, which must always return a value.
     */
    @Nullable
    b getUnsubstitutedPrimaryConstructor();
}
