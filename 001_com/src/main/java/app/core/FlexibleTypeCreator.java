package app.core;

import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.RawTypeImpl;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import kotlin.reflect.jvm.internal.impl.metadata.jvm.JvmProtoBuf;
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind;

import org.jetbrains.annotations.NotNull;

/**
 * Builds the flexible type for a deserialized type that carries a flexible id, given its already
 * resolved lower and upper bounds.
 */
public final class FlexibleTypeCreator implements FlexibleTypeFactory {
    @NotNull
    public static final FlexibleTypeCreator INSTANCE = new FlexibleTypeCreator();

    private FlexibleTypeCreator() {
        super();
    }

    @Override
    public @NotNull ResolvedType createFlexibleType(@NotNull ProtoBuf.Type type, @NotNull String flexibleId, @NotNull BoundType lowerBound, @NotNull BoundType upperBound) {
        // Only the platform-type id is understood; any other id becomes an error type that keeps
        // the id and both bounds in its arguments.
        if(!"kotlin.jvm.PlatformType".equals(flexibleId)) {
            return ErrorTypes.createErrorType(ErrorTypeKind.ERROR_FLEXIBLE_TYPE, flexibleId, lowerBound.toString(), upperBound.toString());
        }
        // raw Java types get their own flexible representation
        return type.hasExtension(JvmProtoBuf.isRaw) ? new RawTypeImpl(lowerBound, upperBound) : KotlinTypeFactory.flexibleType(lowerBound, upperBound);
    }
}
