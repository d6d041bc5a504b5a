package app.core;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helpers for reading protobuf extension values.
 */
public final class MessageExtensionsKt {
    /**
     * Get an extension value from a message, return null if extension value is not defined.
     */
    @Nullable
    public static final <M extends GeneratedMessageLite.ExtendableMessage<M>, T> T getExtensionOrNull(
            @NotNull GeneratedMessageLite.ExtendableMessage<M> $this$getExtensionOrNull,
            @NotNull GeneratedMessageLite.GeneratedExtension<M, T> extension) {
        // Both arguments are checked for null before the message is read.
        NullChecks.checkParameter($this$getExtensionOrNull, "<this>");
        NullChecks.checkParameter(extension, "extension");
        // Returns null only when the extension is absent; a present extension returns its stored
        // value, even a default one.
        return $this$getExtensionOrNull.hasExtension(extension) ?
                $this$getExtensionOrNull.getExtension(extension) : null;
    }

    /**
     * Get an repeated extension value from a message, return null if the index is not below
     * the extension's element count.
     */
    @Nullable
    public static final <M extends GeneratedMessageLite.ExtendableMessage<M>, T> T getRepeatedExtensionOrNull(
            @NotNull GeneratedMessageLite.ExtendableMessage<M> $this$getRepeatedExtensionOrNull,
            @NotNull GeneratedMessageLite.GeneratedExtension<M, List<T>> extension,
            int index) {
        NullChecks.checkParameter($this$getRepeatedExtensionOrNull, "<this>");
        NullChecks.checkParameter(extension, "extension");
        // A negative index passes this check, so the message's own lookup decides what happens.
        return index < $this$getRepeatedExtensionOrNull.getExtensionCount(extension) ?
                $this$getRepeatedExtensionOrNull.getExtension(extension, index) : null;
    }
}
