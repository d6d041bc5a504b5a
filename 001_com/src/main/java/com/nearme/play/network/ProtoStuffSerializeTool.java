/*
 * Serialises objects to protostuff's protobuf format, and merges bytes back into a caller-supplied
 * instance using runtime schemas from RuntimeSchemaProvider. Each constructor call switches on
 * three static RuntimeEnv options through reflection. Because the shared default instance is
 * created at class load, loading this class sets those options process-wide. Encoding and decoding
 * errors surface as IllegalStateException.
 */
package com.nearme.play.network;

import app.core.RuntimeSchemaProvider;
import app.core.Serializer;

import android.util.Log;

import io.protostuff.JsonIOUtil;
import io.protostuff.LinkedBuffer;
import io.protostuff.ProtobufIOUtil;
import io.protostuff.Schema;
import io.protostuff.runtime.RuntimeEnv;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Tool for serialization using protostuff
 *
 */
public class ProtoStuffSerializeTool implements Serializer {
    private static ProtoStuffSerializeTool sDefaultTool = new ProtoStuffSerializeTool();
    public static final String MORPH_NON_FINAL_POJOS_ANDROID = "MORPH_NON_FINAL_POJOS_ANDROID";
    public static final boolean USE_PROTO_MIME_TYPE2 = true;
    /**
     * When true, a failed protobuf decode is retried as JSON. It starts false, and nothing in this
     * class sets it.
     */
    public static boolean useJson = false;

    public ProtoStuffSerializeTool() {
        try {
            Boolean.parseBoolean(System.getProperty(MORPH_NON_FINAL_POJOS_ANDROID, "false"));
        } catch (Exception e) {
            e.printStackTrace();

        }

        enableFeature("ENUMS_BY_NAME");
        enableFeature("ALLOW_NULL_ARRAY_ELEMENT");
        enableFeature("AUTO_LOAD_POLYMORPHIC_CLASSES");
    }

    /**
     * Sets the named public static boolean field on RuntimeEnv to true. A missing or inaccessible
     * field is printed and skipped, so construction never fails here.
     */
    private static void enableFeature(String fieldName) {
        try {
            Field field = RuntimeEnv.class.getField(fieldName);
            field.setAccessible(true);
            field.set(null, Boolean.TRUE);

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public <T> T deserialize(final byte[] data, final Class<T> clazz, final T newInstance) {
        Schema<T> schema = null;
        try {
            schema = RuntimeSchemaProvider.getSchema(clazz);
            Log.e("ProtoStuffSerializeTool", schema.toString());

            // Fields present in data overwrite those on newInstance, and that same object is
            // returned.
            ProtobufIOUtil.mergeFrom(data, newInstance, schema);

        } catch (Throwable t) {
            // Any Throwable from schema lookup, logging or protobuf parsing lands here, not only
            // parse failures.
            if (useJson) {
                try {

                    JsonIOUtil.mergeFrom(data, newInstance, RuntimeSchemaProvider.getSchema(clazz), false);

                } catch (IOException e) {

                    throw new IllegalStateException(e);

                }

            } else {

                throw new IllegalStateException(t);

            }

        }
        return newInstance;
    }


    @Override
    public <T> byte[] serialize(T obj) {
        final Class<T> clazz = (Class<T>) obj.getClass();
        // Starts with a 512-byte buffer, and protostuff links further segments when the encoded
        // object is larger.
        LinkedBuffer buffer = LinkedBuffer.allocate(512);
        try {
            final Schema<T> schema = RuntimeSchemaProvider.getSchema(clazz);
            return ProtobufIOUtil.toByteArray(obj, schema, buffer);

        } catch (Exception e) {
            throw new IllegalStateException(e);

        } finally {
            buffer.clear();
        }
    }

    public static ProtoStuffSerializeTool getDefault() {
        return sDefaultTool;

    }
}
