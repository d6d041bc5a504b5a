/*
 * Extends ClassifierDescriptorWithTypeParameters with accessors for two non-null SimpleType
 * values, named primary and secondary, and a nullable PackageFragmentDescriptorNode returned by
 * getCache.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptorWithTypeParameters;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TypeAliasDescriptorNode extends ClassifierDescriptorWithTypeParameters
{
    @NotNull
    SimpleType getPrimary();
    
    @Nullable
    PackageFragmentDescriptorNode getCache();
    
    @NotNull
    SimpleType getSecondary();
}
