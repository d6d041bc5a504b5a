package com.nearme.platform.cache;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * In-memory LRU cache bounded by the config's memory count and memory size (the size of an entry
 * is the length of its converted bytes, measured only when a memory size is set).
 */
public class MemoryCache extends Cache {

    private static class Entry {
        final Object value;
        final long expireAt;
        final int size;

        Entry(Object value, long expireAt, int size) {
            this.value = value;
            this.expireAt = expireAt;
            this.size = size;
        }
    }

    private final LinkedHashMap<Object, Entry> entries = new LinkedHashMap<Object, Entry>(16, 0.75f, true);
    private long currentSize;

    public MemoryCache(Converter<?, ?> converter) {
        super(converter);
    }

    @Override
    public void initialize() {
        entries.clear();
        currentSize = 0;
    }

    /**
     * Sets the entry count bound and drops the least recently used entries above it.
     */
    public void setMaxSize(long size) {
        config.setMemoryCount((int) Math.min(size, Integer.MAX_VALUE));
        trim();
    }

    @Override
    public void clear() {
        entries.clear();
        currentSize = 0;
    }

    /**
     * The number of entries held.
     */
    public long getCurrentSize() {
        return entries.size();
    }

    @Override
    protected Object read(Object key) {
        Entry entry = entries.get(key);
        if (entry == null) {
            return null;
        }
        if (expired(entry.expireAt)) {
            remove(key);
            return null;
        }
        return entry.value;
    }

    @Override
    protected void write(Object key, Object value, long expireAt) {
        int size = 0;
        if (config.getMemorySize() > 0) {
            try {
                size = converter.toBytes(value).length;
            } catch (IOException e) {
                return;
            }
        }
        remove(key);
        entries.put(key, new Entry(value, expireAt, size));
        currentSize += size;
        trim();
    }

    void remove(Object key) {
        Entry old = entries.remove(key);
        if (old != null) {
            currentSize -= old.size;
        }
    }

    private void trim() {
        Iterator<Map.Entry<Object, Entry>> iterator = entries.entrySet().iterator();
        while (iterator.hasNext() && ((config.getMemoryCount() > 0 && entries.size() > config.getMemoryCount())
                || (config.getMemorySize() > 0 && currentSize > config.getMemorySize()))) {
            currentSize -= iterator.next().getValue().size;
            iterator.remove();
        }
    }
}
