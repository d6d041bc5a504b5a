/*
 * Represents an unsigned Int constant in Kotlin's reflection descriptor model, storing its bits in
 * a signed Java int. getType looks up the UInt class across the module's dependencies and returns
 * its default type. If the class or type is absent, it falls back to an error type of kind
 * NOT_FOUND_UNSIGNED_TYPE.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.resolve.constants.UnsignedValueConstant;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils;
import kotlin.reflect.jvm.internal.impl.descriptors.FindClassInModuleKt;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind;

import org.jetbrains.annotations.NotNull;

public final class UIntValue extends UnsignedValueConstant<Integer> {
    public UIntValue(int value) {
        super(value);
    }

    @Override
    @NotNull
    public KotlinType getType(@NotNull ModuleDescriptor module) {
        ClassDescriptor descriptor = FindClassInModuleKt.findClassAcrossModuleDependencies(module, kotlin.reflect.jvm.internal.impl.builtins.StandardNames.FqNames.uInt);
        SimpleType defaultType = descriptor == null ? null : descriptor.getDefaultType();
        if (defaultType != null) {
            return defaultType;
        }
        return ErrorUtils.createErrorType(ErrorTypeKind.NOT_FOUND_UNSIGNED_TYPE, "UInt");
    }

    @Override
    @NotNull
    public String toString() {
        // Prints the signed value, so the largest UInt, whose bits equal -1 as an int, renders as
        // -1.toUInt().
        return getValue().intValue() + ".toUInt()";
    }
}
