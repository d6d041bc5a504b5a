package app.core;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;

/**
 * Marker type combining GeneratedMessageLite.d with this package's types; adds no members.
 */
public interface ProtoExtensionType extends GeneratedMessageLite.d {

}
