package app.core;

import kotlin.reflect.jvm.internal.impl.descriptors.c;
import kotlin.reflect.jvm.internal.impl.descriptors.h;

/**
 * Base visitor where every visit method falls back to visitDefault, either directly or through
 * visitErrorDescriptor or visitClassifierDescriptor. Subclasses override only the cases they need.
 */
public class DescriptorVisitorBase<R, D> implements DescriptorVisitor<R, D> {
    @Override
    public R visitPackageFragmentNode(PackageFragmentDescriptorNode descriptor, D data) {
        return visitDefault(descriptor, data);
    }

    @Override
    public R visitPackageViewDescriptor(TypeParameterDescriptor descriptor, D data) {
        return visitDefault(descriptor, data);
    }

    @Override
    public R visitTypeParameterDescriptor(TypeParameterDescriptorNode descriptor, D data) {
        // Type parameter nodes take the error-descriptor path, so overriding visitErrorDescriptor
        // also changes these results.
        return visitErrorDescriptor(descriptor, data);
    }

    @Override
    public R visitTypeParameterDescriptorAlt(h descriptor, D data) {
        return visitErrorDescriptor(descriptor, data);
    }

    @Override
    public R visitValueParameterDescriptor(ValueParameterDescriptorNode descriptor, D data) {
        // Value parameter nodes go through visitClassifierDescriptor, so overriding it affects
        // them too.
        return visitClassifierDescriptor(descriptor, data);
    }

    @Override
    public R visitPackageFragmentDescriptor(c descriptor, D data) {
        return visitClassifierDescriptor(descriptor, data);
    }

    @Override
    public R visitReceiverDescriptor(ReceiverDescriptorNode descriptor, D data) {
        return visitClassifierDescriptor(descriptor, data);
    }

    @Override
    public R visitTypeAliasDescriptor(TypeAliasDescriptorNode descriptor, D data) {
        return visitDefault(descriptor, data);
    }

    @Override
    public R visitPropertyDescriptor(PropertyDescriptorNode descriptor, D data) {
        return visitDefault(descriptor, data);
    }

    @Override
    public R visitClassifierDescriptor(kotlin.reflect.jvm.internal.impl.descriptors.e descriptor, D data) {
        return visitDefault(descriptor, data);
    }

    @Override
    public R visitFunctionDescriptor(FunctionDescriptorNode descriptor, D data) {
        return visitDefault(descriptor, data);
    }

    @Override
    public R visitConstructorDescriptor(ConstructorDescriptorNode descriptor, D data) {
        return visitDefault(descriptor, data);
    }

    @Override
    public R visitClassDescriptor(ClassDescriptorNode descriptor, D data) {
        return visitDefault(descriptor, data);
    }

    /**
     * Returns null for any node that no override handles.
     */
    public R visitDefault(AnnotationDescriptorNode descriptor, D data) {
        return null;
    }

    public R visitErrorDescriptor(ErrorDescriptorNode descriptor, D data) {
        return visitDefault(descriptor, data);
    }
}
