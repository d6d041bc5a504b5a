package app.core;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;
import kotlin.reflect.jvm.internal.impl.types.checker.c;

import org.jetbrains.annotations.NotNull;

public final class DescriptorScopesKt {
   @NotNull
   public static final MemberScope getRefinedMemberScope(@NotNull PackageFragmentDescriptorNode descriptor, @NotNull c kotlinTypeRefiner) {
      Intrinsics.checkNotNullParameter(descriptor, "<this>");
      Intrinsics.checkNotNullParameter(kotlinTypeRefiner, "kotlinTypeRefiner");
      return MemberScopeProvider.Companion.refinedScope(descriptor, kotlinTypeRefiner);
   }

   @NotNull
   public static final MemberScope getSubstitutedMemberScope(@NotNull PackageFragmentDescriptorNode descriptor, @NotNull kotlin.reflect.jvm.internal.impl.types.n typeSubstitution, @NotNull c kotlinTypeRefiner) {
      Intrinsics.checkNotNullParameter(descriptor, "<this>");
      Intrinsics.checkNotNullParameter(typeSubstitution, "typeSubstitution");
      Intrinsics.checkNotNullParameter(kotlinTypeRefiner, "kotlinTypeRefiner");
      return MemberScopeProvider.Companion.substitutedScope(descriptor, typeSubstitution, kotlinTypeRefiner);
   }
}
