/*
 * LruCache subclass that forwards every removal callback from the base cache to an optional
 * controller set after construction. The controller receives the evicted flag, the old value and
 * the new value; with no controller set, removals are ignored.
 */
package com.ixtavio.cmn.utils;

import android.util.LruCache;

public class ControlLruCache <K, V> extends LruCache<K, V> {

    private RemoveController<K, V> mRemoveController;

    public interface RemoveController<K, V> {
        void entryRemoved(boolean evicted, K key, V oldValue, V newValue);
    }

    public ControlLruCache(int maxSize) {
        super(maxSize);
    }

    /**
     * LruCache calls this for evictions, explicit removes and replaced values alike; evicted is
     * true only for size-driven eviction.
     */
    @Override
    public void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
        if (mRemoveController != null) {
            mRemoveController.entryRemoved(evicted, key, oldValue, newValue);
        }
    }

    public void setRemoveController(RemoveController<K, V> removeController) {
        mRemoveController = removeController;
    }
}
