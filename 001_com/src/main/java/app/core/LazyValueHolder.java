/*
 * Holds a protobuf-lite message that may still be unparsed bytes and parses it on first demand.
 * ensureValue parses delayedBytes with the parser of the supplied default's type and the stored
 * extension registry, or falls back to that default when there are no bytes. setValue replaces the
 * message outright and drops the bytes.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.protobuf.ByteString;
import java.io.IOException;

import kotlin.reflect.jvm.internal.impl.protobuf.MessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;

public class LazyValueHolder {
    public ByteString delayedBytes;
    public ExtensionRegistryLite extensionRegistry;
    public volatile boolean valueSet;
    public volatile MessageLite value;

    public void ensureValue(MessageLite defaultValue) {
        // Double-checked locking on a volatile field, so only the first caller parses. If parsing
        // throws, value stays null and a later call tries again.
        if (this.value == null) {
            synchronized(this) {
                if (this.value == null) {
                    try {
                        if (this.delayedBytes != null) {
                            this.value = (MessageLite)defaultValue.getParserForType().parseFrom(this.delayedBytes, this.extensionRegistry);
                        } else {
                            this.value = defaultValue;
                        }
                    } catch (IOException e) {
                        // a parse failure leaves the value unset
                    }
                }
            }
        }

    }

    public int getSerializedSize() {
        // Uses the message's size once setValue has run, and the length of the raw bytes before
        // that.
        return this.valueSet ? this.value.getSerializedSize() : this.delayedBytes.size();
    }

    public MessageLite getValue(MessageLite defaultValue) {
        ensureValue(defaultValue);
        return this.value;
    }

    public MessageLite setValue(MessageLite value) {
        MessageLite originalValue = this.value;
        this.value = value;
        this.delayedBytes = null;
        this.valueSet = true;
        return originalValue;
    }
}
