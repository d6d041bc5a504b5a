package com.nearme.platform.cache;

/**
 * Serializable converter for caches that lock on put only.
 */
public class DiskStrategy extends SerializableConverter {

    @Override
    public boolean syncOnPut() {
        return true;
    }
}
