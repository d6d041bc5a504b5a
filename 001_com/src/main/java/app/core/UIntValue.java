package app.core;

import kotlin.reflect.jvm.internal.impl.descriptors.FindClassInModuleKt;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind;

import org.jetbrains.annotations.NotNull;

public final class UIntValue extends IntegerValue<Integer> {
    public UIntValue(int value) {
        super(value);
    }

    @Override
    @NotNull
    public KotlinType getType(@NotNull FunctionDescriptorNode module) {
        // Resolves the unsigned Int class from the module; when it cannot be found an error type
        // is returned instead of null.
        PackageFragmentDescriptorNode descriptor = FindClassInModuleKt.a(module, kotlin.reflect.jvm.internal.impl.builtins.e.a_2.B0);
        LayoutModel defaultType = descriptor == null ? null : descriptor.getLayoutModel();
        if (defaultType != null) {
            return defaultType;
        }
        return ErrorTypeFactory.createErrorType(ErrorTypeKind.NOT_FOUND_UNSIGNED_TYPE, "UInt");
    }

    @Override
    @NotNull
    public String toString() {
        // Renders the raw signed int, so values above Int.MAX_VALUE print as negative before
        // ".toUInt()".
        return getValue().intValue() + ".toUInt()";
    }
}
