/*
 * Converts objects to and from protostuff bytes with RuntimeSchema, which builds a schema from a
 * class's fields at runtime. serialize takes the schema from the object's runtime class and
 * deserialize from the class passed in, so both sides need the same field layout.
 */
package com.heytap.game.instant.platform.proto.util;

import io.protostuff.LinkedBuffer;
import io.protostuff.ProtostuffIOUtil;
import io.protostuff.runtime.RuntimeSchema;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProtoBufUtil {

    //缓存schema
    private static Map<Class<?>, RuntimeSchema<?>> cachedSchema = new ConcurrentHashMap<>();

    //反序列化（对象数据）
    public static <T> T deserialize(byte[] bytes, Class<T> targetClass) {
        RuntimeSchema schema = RuntimeSchema.createFrom(targetClass);
        // newMessage makes an empty instance for mergeFrom to fill from the bytes.
        T message = (T) schema.newMessage();
        ProtostuffIOUtil.mergeFrom(bytes, message, schema);
        return message;
    }


    //获取RuntimeSchema
    private <T> RuntimeSchema<T> getSchema(Class<T> cls) {
        RuntimeSchema<T> schema = (RuntimeSchema<T>) cachedSchema.get(cls);
        if (schema == null) {
            schema = RuntimeSchema.createFrom(cls);
            if (schema != null) {
                cachedSchema.put(cls, schema);
            }
        }
        return schema;
    }

    //序列化（对象数据）
    public static <T> byte[] serialize(T obj) {
        // A null obj throws NullPointerException here at getClass.
        RuntimeSchema schema = RuntimeSchema.createFrom(obj.getClass());
        LinkedBuffer buffer = LinkedBuffer.allocate(512);
        return ProtostuffIOUtil.toByteArray(obj, schema, buffer);
    }

}
