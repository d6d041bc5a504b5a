/*
 * Kotlin reflection CallableDescriptor with a non-null getType and a getContainingDeclaration
 * redeclared as non-null.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor;
import org.jetbrains.annotations.NotNull;

public interface TypedDescriptor extends kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor {
    @NotNull
    KotlinType getType();

    @Override
    @NotNull
    DeclarationDescriptor getContainingDeclaration();
}
