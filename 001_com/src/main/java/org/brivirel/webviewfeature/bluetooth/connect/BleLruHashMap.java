/*
 * Builds a LinkedHashMap with a size cap; once a put takes it past the cap, the eldest entry is
 * released if it is a ReleasableEntry and then evicted.
 */
package org.brivirel.webviewfeature.bluetooth.connect;

import app.core.ReleasableEntry;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class BleLruHashMap<K, V> extends LinkedHashMap<K, V> {
    private final int MAX_SIZE;

    public BleLruHashMap(int maxSize, boolean accessOrder) {
        super(5, 0.75f, accessOrder);
        this.MAX_SIZE = maxSize;
    }

    @Override // java.util.LinkedHashMap
    public boolean removeEldestEntry(Map.Entry<K, V> entry) {
        // LinkedHashMap calls this after each insert. With maxSize 2, the third put makes size 3,
        // so the eldest value is released first and then removed because true is returned. With
        // accessOrder true, the eldest entry is the least recently accessed one.
        if (size() > this.MAX_SIZE && (entry.getValue() instanceof ReleasableEntry)) {
            ((ReleasableEntry) entry.getValue()).release();
        }
        return size() > this.MAX_SIZE;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<K, V> entry : entrySet()) {
            sb.append(String.format(Locale.ROOT, "%s:%s ", entry.getKey(), entry.getValue()));
        }
        return sb.toString();
    }
}
