package com.nearme.platform.cache;

/**
 * Serializable converter for caches that lock on both get and put.
 */
public class LruStrategy extends SerializableConverter {

    @Override
    public boolean syncOnGet() {
        return true;
    }

    @Override
    public boolean syncOnPut() {
        return true;
    }
}
