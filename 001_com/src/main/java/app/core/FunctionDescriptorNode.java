package app.core;

import java.util.Collection;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.builtins.d;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Module-like descriptor node exposing packages, dependencies, visibility and typed capabilities.
 */
public interface FunctionDescriptorNode
        extends AnnotationDescriptorNode {

    @NotNull
    d getBuiltIns();

    @NotNull
    PropertyDescriptorNode getPackage(@NotNull QualifiedName fqName);

    @NotNull
    Collection<QualifiedName> getSubPackagesOf(@NotNull QualifiedName fqName, @NotNull UnaryFunction<? super Name, Boolean> nameFilter);

    boolean isVisibleTo(@NotNull FunctionDescriptorNode functionDescriptorNode);

    @NotNull
    List<FunctionDescriptorNode> getAllDependencyModules();

    @Nullable
    <T> T getCapability(@NotNull NamedKey<T> capability);

    /**
     * Fallback bodies for interface methods, taking the receiving node explicitly as "visitor".
     */
    final class Defaults {
        @Nullable
        public static <R, D> R accept(@NotNull FunctionDescriptorNode visitor, @NotNull DescriptorVisitor<R, D> descriptorVisitor, D d) {
            ParamChecks.checkNotNull(descriptorVisitor, "visitor");
            // Double dispatch: the visitor's function-node overload receives this node and the
            // extra data.
            return descriptorVisitor.visitFunctionDescriptorNode(visitor, d);
        }

        @Nullable
        public static AnnotationDescriptorNode getContainingDeclaration(@NotNull FunctionDescriptorNode visitor) {
            // Always null: this node has no containing declaration.
            return null;
        }
    }

}
