/*
 * Declares a descriptor type that, on top of DeclarationDescriptor, gives access to built-ins,
 * packages by qualified name, the modules it depends on, visibility checks and keyed capabilities.
 * The nested Defaults class holds static bodies for two inherited operations: visitor dispatch and
 * the containing declaration.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.PackageViewDescriptor;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import java.util.Collection;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FunctionDescriptorNode
        extends DeclarationDescriptor {

    @NotNull
    KotlinBuiltIns getBuiltIns();

    @NotNull
    PackageViewDescriptor getPackage(@NotNull FqName fqName);

    @NotNull
    Collection<FqName> getSubPackagesOf(@NotNull FqName fqName, @NotNull Function1<? super Name, Boolean> nameFilter);

    boolean isVisibleTo(@NotNull FunctionDescriptorNode functionDescriptorNode);

    @NotNull
    List<FunctionDescriptorNode> getAllDependencyModules();

    @Nullable
    <T> T getCapability(@NotNull NamedKey<T> capability);

    final class Defaults {
        @Nullable
        public static <R, D> R accept(@NotNull FunctionDescriptorNode visitor, @NotNull DescriptorVisitor<R, D> descriptorVisitor, D d) {
            // Throws if descriptorVisitor is null; the error reports it as "visitor", even though
            // that name belongs to the node parameter here.
            Intrinsics.checkNotNullParameter(descriptorVisitor, "visitor");
            return descriptorVisitor.visitFunctionDescriptor(visitor, d);
        }

        @Nullable
        public static DeclarationDescriptor getContainingDeclaration(@NotNull FunctionDescriptorNode visitor) {
            // Always returns null, so such a node reports no enclosing declaration.
            return null;
        }
    }

}
