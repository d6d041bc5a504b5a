/*
 * Builds the Kotlin type for a flexible type read from serialized metadata. Only the platform-type
 * identifier yields a real type: a raw-marked Java type becomes a raw type, and any other becomes
 * a plain flexible type spanning the two bounds. Any other identifier produces an error type. A
 * single shared instance is exposed, since the constructor is private.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.FlexibleTypeDeserializer;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.RawTypeImpl;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import kotlin.reflect.jvm.internal.impl.metadata.jvm.JvmProtoBuf;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind;

import org.jetbrains.annotations.NotNull;

public final class FlexibleTypeCreator implements FlexibleTypeDeserializer {
    @NotNull
    public static final FlexibleTypeCreator INSTANCE = new FlexibleTypeCreator();

    private FlexibleTypeCreator() {
        super();
    }

    @Override
    public @NotNull KotlinType create(@NotNull ProtoBuf.Type type, @NotNull String flexibleId, @NotNull SimpleType lowerBound, @NotNull SimpleType upperBound) {
        if(!"kotlin.jvm.PlatformType".equals(flexibleId)) {
            // The error type records the unrecognized identifier and the text of both bounds as
            // its arguments.
            return ErrorUtils.createErrorType(ErrorTypeKind.ERROR_FLEXIBLE_TYPE, flexibleId, lowerBound.toString(), upperBound.toString());
        }
        // raw Java types get their own flexible representation
        return type.hasExtension(JvmProtoBuf.isRaw) ? new RawTypeImpl(lowerBound, upperBound) : KotlinTypeFactory.flexibleType(lowerBound, upperBound);
    }
}
