/*
 * Converts objects to and from protostuff byte arrays, using runtime schemas that are built by
 * reflection from each class. A static block turns on RuntimeEnv options through reflection when
 * the class loads, which is before any schema is built here. deserializer and serialize create a
 * fresh schema on every call with createFrom, while serializer uses the cached getSchema.
 */
package com.nearme.play.net.util;

import io.protostuff.LinkedBuffer;
import io.protostuff.ProtostuffIOUtil;
import io.protostuff.Schema;
import io.protostuff.runtime.RuntimeEnv;
import io.protostuff.runtime.RuntimeSchema;

import java.lang.reflect.Field;

/**
 * protostuff serialization helpers
 */
public final class ProtostuffUtils {
    static {
        // Proper enum serialization support.
        ProtostuffUtils.enableFeature("ENUMS_BY_NAME");
        ProtostuffUtils.enableFeature("ALLOW_NULL_ARRAY_ELEMENT");
        ProtostuffUtils.enableFeature("AUTO_LOAD_POLYMORPHIC_CLASSES");
    }

    @SuppressWarnings("unchecked")
    public static <T> T deserializer(byte[] bytes, Class<T> type) {
        T message = null;
        // newMessage creates an empty instance and mergeFrom fills it; fields absent from the
        // bytes keep the values the new instance starts with.
        RuntimeSchema<T> schema = RuntimeSchema.createFrom(type);
        message = schema.newMessage();
        ProtostuffIOUtil.mergeFrom(bytes, message, schema);
        return message;
    }

    // Sets a RuntimeEnv feature flag through reflection
    private static void enableFeature(String name) {
        try {
            Field f = RuntimeEnv.class.getField(name);
            f.setAccessible(true);
            // Failures, such as an unknown field name, are printed and swallowed, so class loading
            // still completes.
            f.set(null, Boolean.TRUE);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Serializes with a freshly created schema for the message's runtime class.
     */
    @SuppressWarnings("unchecked")
    public static <T> byte[] serialize(T message) {
        Schema<T> schema = (Schema<T>) RuntimeSchema.createFrom(message.getClass());
        // Starts with a 512-byte buffer; protostuff chains further segments as the output grows.
        LinkedBuffer buffer = LinkedBuffer.allocate(512);
        return ProtostuffIOUtil.toByteArray(message, schema, buffer);
    }

    @SuppressWarnings("unchecked")
    public static <T> byte[] serializer(T obj) {
        // A null input yields null rather than an empty array.
        if (null == obj) {
            return null;
        }

        Class<T> clazz = (Class<T>) obj.getClass();
        Schema<T> schema = RuntimeSchema.getSchema(clazz);

        return ProtostuffIOUtil.toByteArray(obj, schema, LinkedBuffer.allocate());
    }
}
