/*
 * Lookup contract over Kotlin reflection names. It checks whether a package and short name are
 * handled, finds one class descriptor by ClassId or returns null, and lists a non-null collection
 * of descriptors for a package.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ItemResolver {
    boolean canHandle(@NotNull FqName packageFqName, @NotNull Name name);

    @Nullable
    ClassDescriptor findFor(@NotNull ClassId classId);

    @NotNull
    Collection<ClassDescriptor> listFor(@NotNull FqName packageFqName);
}
