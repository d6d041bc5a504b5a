/*
 * Immutable record of a Kotlin classifier applied to a list of type arguments. Its optional
 * enclosing type links the types of nested or inner classes into a chain that ends at null.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptorWithTypeParameters;
import kotlin.reflect.jvm.internal.impl.types.TypeProjection;
import kotlin.jvm.internal.Intrinsics;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KotlinTypeInfo {
   
   @NotNull
   public final ClassifierDescriptorWithTypeParameters classifierDescriptor;
   
   @NotNull
   public final List<TypeProjection> arguments;
   
   @Nullable
   public final KotlinTypeInfo outerType;
   
   public KotlinTypeInfo(@NotNull ClassifierDescriptorWithTypeParameters classifierDescriptor, @NotNull List<? extends TypeProjection> arguments, @Nullable KotlinTypeInfo outerType) {
      // Both checks throw for a null argument, with the parameter name in the message; outerType
      // alone may be null.
      Intrinsics.checkNotNullParameter(classifierDescriptor, "classifierDescriptor");
      Intrinsics.checkNotNullParameter(arguments, "arguments");
      this.classifierDescriptor = classifierDescriptor;
      // The cast changes only the static type: the caller's list is kept, not copied, so later
      // changes to it show through here.
      this.arguments = (List<TypeProjection>) arguments;
      this.outerType = outerType;
   }
   
   public final @NotNull List<TypeProjection> getArguments() {
      return this.arguments;
   }
   
   public final @NotNull ClassifierDescriptorWithTypeParameters getClassifierDescriptor() {
      return this.classifierDescriptor;
   }
   
   public final @Nullable KotlinTypeInfo getOuterType() {
      return this.outerType;
   }
}
