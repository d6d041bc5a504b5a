package app.core;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;

/**
 * Marker interface adding nothing to GeneratedMessageLite.ExtendableMessageOrBuilder.
 */
public interface LiteExtension extends GeneratedMessageLite.ExtendableMessageOrBuilder {
}
