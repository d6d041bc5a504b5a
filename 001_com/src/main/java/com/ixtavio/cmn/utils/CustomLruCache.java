/*
 * LruCache subclass that reports only size-driven evictions to a listener given at construction;
 * entries removed explicitly or replaced by put are not reported.
 */
package com.ixtavio.cmn.utils;

import android.util.LruCache;

public class CustomLruCache <K, V> extends LruCache<K, V> {
    private RemoveListener<K, V> mRemoveListener;
    public interface RemoveListener<K, V> {
        public void onEntryRemoved(K key, V oldValue);
    }


    public CustomLruCache(int maxSize, RemoveListener<K, V> listener) {
        super(maxSize);
        mRemoveListener = listener;
    }

    @Override
    public void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
        // newValue is dropped, since LruCache passes null for it on eviction.
        if (evicted && mRemoveListener != null) {
            mRemoveListener.onEntryRemoved(key, oldValue);
        }
    }
}
