package app.core;

import java.util.Map;

import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Read-only view of an annotation: its arguments, class name, source and type.
 */
public interface BaseListener {
    @NotNull
    Map<Name, ConstantValue<?>> getAllValueArguments();

    @Nullable
    FqName getAnnotationClass();

    @NotNull
    SourceElement getSource();

    @NotNull
    KotlinType getType();

    public static final class Helper {
        @Nullable
        public static FqName findAnnotationClass(@NotNull BaseListener annotation) {
            PackageFragmentDescriptorNode descriptor = DescriptorUtilsKt.i(annotation);
            if (descriptor != null) {
                PackageFragmentDescriptorNode candidate = descriptor;
                PackageFragmentDescriptorNode valid;

                // Error types have no usable name, so they are treated like a missing descriptor.
                if (ErrorTypeUtils.isError(candidate)) {
                    valid = null;
                } else {
                    valid = candidate;
                }

                if (valid != null) {
                    return DescriptorUtilsKt.h(valid);
                }
            }
            return null;
        }
    }
}
