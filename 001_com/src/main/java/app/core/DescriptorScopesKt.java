/*
 * Provides two extension-style static functions on ClassDescriptor, its receiver named "<this>",
 * that look up a refined member scope. Each checks that its arguments are non-null, then forwards
 * them unchanged to ModuleAwareClassDescriptor.Companion.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ModuleAwareClassDescriptor;
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitution;
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner;

import org.jetbrains.annotations.NotNull;

public final class DescriptorScopesKt {
   @NotNull
   public static final MemberScope getRefinedMemberScope(@NotNull ClassDescriptor descriptor, @NotNull KotlinTypeRefiner kotlinTypeRefiner) {
      // Each check throws, naming the parameter, if the argument is null, before any delegation.
      Intrinsics.checkNotNullParameter(descriptor, "<this>");
      Intrinsics.checkNotNullParameter(kotlinTypeRefiner, "kotlinTypeRefiner");
      return ModuleAwareClassDescriptor.Companion.getRefinedUnsubstitutedMemberScopeIfPossible$descriptors(descriptor, kotlinTypeRefiner);
   }

   @NotNull
   public static final MemberScope getSubstitutedMemberScope(@NotNull ClassDescriptor descriptor, @NotNull TypeSubstitution typeSubstitution, @NotNull KotlinTypeRefiner kotlinTypeRefiner) {
      Intrinsics.checkNotNullParameter(descriptor, "<this>");
      Intrinsics.checkNotNullParameter(typeSubstitution, "typeSubstitution");
      Intrinsics.checkNotNullParameter(kotlinTypeRefiner, "kotlinTypeRefiner");
      // Adds a type substitution to the refined lookup; otherwise this mirrors
      // getRefinedMemberScope.
      return ModuleAwareClassDescriptor.Companion.getRefinedMemberScopeIfPossible$descriptors(descriptor, typeSubstitution, kotlinTypeRefiner);
   }
}
