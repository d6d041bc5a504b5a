/*
 * Describes an annotation through its named value arguments, annotation class name, source element
 * and Kotlin type. The nested Helper derives the annotation class name from the type alone,
 * without calling getAnnotationClass.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils;
import java.util.Map;

import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BaseListener {
    @NotNull
    Map<Name, ConstantValue<?>> getAllValueArguments();

    @Nullable
    FqName getAnnotationClass();

    @NotNull
    SourceElement getSource();

    @NotNull
    KotlinType getType();

    /**
     * Goes from the type's constructor to its declared classifier. It returns that classifier's
     * fully qualified name only when it is a ClassDescriptor that is not an error class. Type
     * parameters, error classes and classes with no fully qualified name give null.
     */
    public static final class Helper {
        @Nullable
        public static FqName findAnnotationClass(@NotNull BaseListener annotation) {
            // kotlin-reflect's getAnnotationClass takes its own AnnotationDescriptor: the same lookup, written here.
            ClassifierDescriptor classifier = annotation.getType().getConstructor().getDeclarationDescriptor();
            ClassDescriptor descriptor = classifier instanceof ClassDescriptor ? (ClassDescriptor) classifier : null;
            if (descriptor != null) {
                ClassDescriptor candidate = descriptor;
                ClassDescriptor valid;

                // Error descriptors come from unresolved types; they are filtered out so no name
                // is produced for them.
                if (ErrorUtils.isError(candidate)) {
                    valid = null;
                } else {
                    valid = candidate;
                }

                if (valid != null) {
                    return DescriptorUtilsKt.fqNameOrNull(valid);
                }
            }
            return null;
        }
    }
}
