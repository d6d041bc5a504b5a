package com.nearme.platform.cache;

import java.io.IOException;

/**
 * Turns a cache's keys into file names and its values into bytes and back, and tells the cache
 * which of its calls must hold the cache's lock.
 */
public interface Converter<K, V> {

    String toFileName(K key);

    byte[] toBytes(V value) throws IOException;

    V fromBytes(byte[] data) throws IOException;

    boolean syncOnGet();

    boolean syncOnPut();
}
