/*
 * Maps message ids to classes and decodes payloads into the bound class through
 * ProtostuffUtils.deserializer. Binding an id again replaces its class, and an unbound id returns
 * null without reading the bytes.
 */
package com.nearme.play.net.websocket.core.impl;

import android.util.SparseArray;

import com.nearme.play.net.util.ProtostuffUtils;
import com.nearme.play.net.websocket.core.IDecoder;

/**
 * protobuf
 */

public class ProtobufDecoder implements IDecoder
{
    private final SparseArray<Class<?>> mDecodeMap = new SparseArray<>();

    @Override
    public void bindDecoder(int msgId, Class<?> cls)
    {
        mDecodeMap.put(msgId, cls);
    }

    @Override
    public <T> T decode(int msgId, byte[] bytes)
    {
        Class<?> cls = mDecodeMap.get(msgId);
        T data = null;
        if (cls != null) {
            data = ProtostuffUtils.deserializer(bytes, (Class<T>) cls);
        }
        return data;
    }
}
