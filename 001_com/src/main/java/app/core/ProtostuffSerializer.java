/*
 * Serializes objects to protobuf bytes and merges bytes back into a caller-supplied message, using
 * protostuff runtime schemas from RuntimeSchemaProvider. The constructor sets static RuntimeEnv
 * flags by reflection: one when a system property is true, and three more when the app's content
 * type equals a fixed protostuff type. Because these flags are static, they affect all protostuff
 * use in the process. Decode failures become IllegalStateException unless the JSON fallback is
 * enabled.
 */
package app.core;

import app.core.NetworkManager.Serializer;

import com.nearme.network.util.NetAppUtil;

import io.protostuff.JsonIOUtil;
import io.protostuff.LinkedBuffer;
import io.protostuff.ProtobufIOUtil;
import io.protostuff.runtime.RuntimeEnv;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Serializer based on protostuff runtime schemas.
 */
public class ProtostuffSerializer implements Serializer {

    public static final String MORPH_PROPERTY = "MORPH_NON_FINAL_POJOS_ANDROID";
    /**
     * When set, a failed protobuf decode is retried as JSON.
     */
    public static boolean useJsonFallback = false;

    public ProtostuffSerializer() {
        try {
            // The default "false" leaves the flag untouched when the property is absent;
            // parseBoolean accepts "true" in any letter case.
            String property = System.getProperty(MORPH_PROPERTY, "false");
            if (Boolean.parseBoolean(property)) {
                Field field = RuntimeEnv.class.getField("MORPH_NON_FINAL_POJOS");
                field.setAccessible(true);
                field.set(null, true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if ("application/x2-protostuff; charset=UTF-8".equals(NetAppUtil.getContentType())) {
            enableRuntimeOption("ENUMS_BY_NAME");
            enableRuntimeOption("ALLOW_NULL_ARRAY_ELEMENT");
            enableRuntimeOption("AUTO_LOAD_POLYMORPHIC_CLASSES");
        }
    }

    public static void enableRuntimeOption(String optionName) {
        try {
            Field field = RuntimeEnv.class.getField(optionName);
            field.setAccessible(true);
            field.set(null, true);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public <T> T deserialize(byte[] data, Class<T> clazz, T message) {
        try {
            // Fills the passed message in place, and that same object is returned.
            ProtobufIOUtil.mergeFrom(data, message, RuntimeSchemaProvider.getSchema(clazz));

        } catch (Throwable t) {
            // Any Throwable from the protobuf pass triggers a retry of the whole input as JSON.
            // Fields the failed pass already merged stay on the message. The false argument makes
            // JSON field names, not numbers, the keys.
            if (useJsonFallback) {
                try {
                    JsonIOUtil.mergeFrom(data, message, RuntimeSchemaProvider.getSchema(clazz), false);

                } catch (IOException f) {
                    throw new IllegalStateException(f);
                }

            } else {
                throw new IllegalStateException(t);
            }
        }

        return message;
    }

    @Override
    public <T> byte[] serialize(T instance) {
        // Taking the runtime class means a subclass instance is written with the subclass schema.
        // A null instance throws NullPointerException here, before the try.
        Class<T> clazz = (Class<T>) instance.getClass();
        // A fresh 512-byte buffer per call means no buffer is shared between calls or threads; it
        // is cleared on every exit path.
        LinkedBuffer buffer = LinkedBuffer.allocate(512);

        try {
            return ProtobufIOUtil.toByteArray(instance, RuntimeSchemaProvider.getSchema(clazz), buffer);

        } catch (Exception e) {
            throw new IllegalStateException(e);

        } finally {
            buffer.clear();
        }
    }

}
