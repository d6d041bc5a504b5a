package com.nearme.cache;

/**
 * A key-value store; an entry put with an expire time is dropped once that time has passed.
 */
public interface Cache {

    <K, V> V get(K key);

    <K, V> void put(K key, V value);

    <K> void put(K key, K value, int expireTime);
}
