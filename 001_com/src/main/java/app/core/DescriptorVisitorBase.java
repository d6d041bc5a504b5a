/*
 * Default DescriptorVisitor in which every visit method ends in visitDefault, which returns null.
 * Some visits get there directly and others through one intermediate method, and the data argument
 * is passed along unchanged at each hop. A subclass can override a single visit for one kind of
 * descriptor. It can override visitClassifierDescriptor or visitErrorDescriptor to handle the
 * group that routes through it, or override visitDefault to change the fallback for all of them.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.descriptors.PropertyGetterDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.PropertySetterDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.PackageViewDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassConstructorDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.VariableDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor;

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
        // This visit and visitTypeParameterDescriptorAlt both go through visitErrorDescriptor
        // rather than straight to visitDefault.
        return visitErrorDescriptor(descriptor, data);
    }

    @Override
    public R visitTypeParameterDescriptorAlt(ValueParameterDescriptor descriptor, D data) {
        return visitErrorDescriptor(descriptor, data);
    }

    @Override
    public R visitValueParameterDescriptor(PropertyGetterDescriptor descriptor, D data) {
        // visitValueParameterDescriptor, visitPackageFragmentDescriptor and
        // visitReceiverDescriptor all go through visitClassifierDescriptor. Overriding that one
        // method therefore changes all three.
        return visitClassifierDescriptor(descriptor, data);
    }

    @Override
    public R visitPackageFragmentDescriptor(ConstructorDescriptor descriptor, D data) {
        return visitClassifierDescriptor(descriptor, data);
    }

    @Override
    public R visitReceiverDescriptor(PropertySetterDescriptor descriptor, D data) {
        return visitClassifierDescriptor(descriptor, data);
    }

    @Override
    public R visitTypeAliasDescriptor(TypeAliasDescriptorNode descriptor, D data) {
        return visitDefault(descriptor, data);
    }

    @Override
    public R visitPropertyDescriptor(PackageViewDescriptor descriptor, D data) {
        return visitDefault(descriptor, data);
    }

    @Override
    public R visitClassifierDescriptor(kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor descriptor, D data) {
        return visitDefault(descriptor, data);
    }

    @Override
    public R visitFunctionDescriptor(FunctionDescriptorNode descriptor, D data) {
        return visitDefault(descriptor, data);
    }

    @Override
    public R visitConstructorDescriptor(ClassConstructorDescriptor descriptor, D data) {
        return visitDefault(descriptor, data);
    }

    @Override
    public R visitClassDescriptor(PackageFragmentDescriptor descriptor, D data) {
        return visitDefault(descriptor, data);
    }

    /**
     * Common fallback for every route in this class. A visitor that overrides nothing yields null
     * for any descriptor, so callers must accept a null result.
     */
    public R visitDefault(DeclarationDescriptor descriptor, D data) {
        return null;
    }

    /**
     * Shared step for the two type-parameter visits. Overriding it changes both at once and leaves
     * visitDefault as the fallback for everything else.
     */
    public R visitErrorDescriptor(VariableDescriptor descriptor, D data) {
        return visitDefault(descriptor, data);
    }
}
