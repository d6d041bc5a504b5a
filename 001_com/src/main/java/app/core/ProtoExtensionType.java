package app.core;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;

/**
 * Marker type combining GeneratedMessageLite.ExtendableMessageOrBuilder with this package's types; adds no members.
 */
public interface ProtoExtensionType extends GeneratedMessageLite.ExtendableMessageOrBuilder {

}
