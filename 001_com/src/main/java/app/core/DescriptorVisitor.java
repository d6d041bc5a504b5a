package app.core;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassConstructorDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.PackageViewDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyGetterDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.PropertySetterDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor;

/**
 * Visitor over this package's descriptor copies (a renamed copy of kotlin-reflect's
 * DeclarationDescriptorVisitor, whose members these names do not match): one method for each
 * kind that DescriptorVisitorBase visits and FunctionDescriptorNode accepts.
 */
public interface DescriptorVisitor<R, D> {
    R visitPackageFragmentNode(PackageFragmentDescriptorNode descriptor, D data);

    R visitPackageViewDescriptor(TypeParameterDescriptor descriptor, D data);

    R visitTypeParameterDescriptor(TypeParameterDescriptorNode descriptor, D data);

    R visitTypeParameterDescriptorAlt(ValueParameterDescriptor descriptor, D data);

    R visitValueParameterDescriptor(PropertyGetterDescriptor descriptor, D data);

    R visitPackageFragmentDescriptor(ConstructorDescriptor descriptor, D data);

    R visitReceiverDescriptor(PropertySetterDescriptor descriptor, D data);

    R visitTypeAliasDescriptor(TypeAliasDescriptorNode descriptor, D data);

    R visitPropertyDescriptor(PackageViewDescriptor descriptor, D data);

    R visitClassifierDescriptor(FunctionDescriptor descriptor, D data);

    R visitFunctionDescriptor(FunctionDescriptorNode descriptor, D data);

    R visitConstructorDescriptor(ClassConstructorDescriptor descriptor, D data);

    R visitClassDescriptor(PackageFragmentDescriptor descriptor, D data);
}
