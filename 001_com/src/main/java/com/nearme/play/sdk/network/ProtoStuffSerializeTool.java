/*
 * Converts objects to and from protobuf bytes using protostuff runtime schemas from
 * RuntimeSchemaProvider. Constructing any instance, including the shared one from getDefault,
 * tries to switch on three RuntimeEnv flags for the whole process. deserialize merges into the
 * object the caller passes, and when the static useJson flag is set it retries a failed protobuf
 * read as JSON.
 */
package com.nearme.play.sdk.network;

import app.core.RuntimeSchemaProvider;
import app.core.NetworkManager.Serializer;

import com.nearme.play.log.QGLog;

import io.protostuff.JsonIOUtil;
import io.protostuff.LinkedBuffer;
import io.protostuff.ProtobufIOUtil;
import io.protostuff.Schema;
import io.protostuff.runtime.RuntimeEnv;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Serializes objects with protostuff; deserialization can fall back to JSON when useJson is set.
 */
public class ProtoStuffSerializeTool implements Serializer {

    public static final boolean USE_PROTO_MIME_TYPE2 = true;
    public static final String MORPH_NON_FINAL_POJOS_ANDROID = "MORPH_NON_FINAL_POJOS_ANDROID";
    /**
     * Static, so it changes the fallback for every instance.
     */
    public static boolean useJson;
    private static ProtoStuffSerializeTool sDefaultTool = new ProtoStuffSerializeTool();

    public ProtoStuffSerializeTool() {
        try {
            String morphNonFinal = System.getProperty(MORPH_NON_FINAL_POJOS_ANDROID, "false");
            boolean fix = Boolean.parseBoolean(morphNonFinal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        enableFeature("ENUMS_BY_NAME");
        enableFeature("ALLOW_NULL_ARRAY_ELEMENT");
        enableFeature("AUTO_LOAD_POLYMORPHIC_CLASSES");
    }

    // Turns on a RuntimeEnv flag by reflection.
    private static void enableFeature(String feature) {
        // Looks up a public static field by name and sets it to true; any failure, such as the
        // field not existing, is printed and ignored so construction goes on.
        try {
            Field runtime = RuntimeEnv.class.getField(feature);
            runtime.setAccessible(true);
            runtime.set(null, Boolean.TRUE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public <T> T deserialize(byte[] data, Class<T> cls, T t) {
        try {
            Schema<T> schema = RuntimeSchemaProvider.getSchema(cls);
            QGLog.e(ProtoStuffSerializeTool.class.getSimpleName(),schema.toString());
            // Fields are merged into t and the same t is returned, so the caller supplies the
            // instance to fill.
            ProtobufIOUtil.mergeFrom(data, t, schema);
            return t;
        } catch (Throwable e) {
            if (useJson) {
                try {
                    Schema<T> schema = RuntimeSchemaProvider.getSchema(cls);
                    // JSON is read with numeric set to false, so fields are matched by name; an
                    // IOException here is rethrown wrapped in IllegalStateException.
                    JsonIOUtil.mergeFrom(data, t, schema, false);
                } catch (IOException e1) {
                    throw new IllegalStateException(e1);
                }
            } else {
                throw new IllegalStateException(e);
            }
            return t;
        }
    }

    @Override
    public <T> byte[] serialize(T o) {
        // A null argument throws NullPointerException here, before the buffer is allocated.
        Class<T> cls = (Class<T>) o.getClass();
        byte[] data = null;
        // A new 512-byte buffer is made on each call and cleared in finally, whether or not
        // serialization succeeds.
        LinkedBuffer buffer = LinkedBuffer.allocate(512);
        try {
            Schema schema = RuntimeSchemaProvider.getSchema(cls);
            data = ProtobufIOUtil.toByteArray(o, schema, buffer);
            return data;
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
