/*
 * Pools items in buckets keyed by Bitmap byte count. putItem records the item in pooledKeys so the
 * same instance is filed only once, then adds it to the LruNodeMap under its size. getBucketItem
 * takes an item of one exact size and moves that bucket to the head, while getLastItem takes items
 * from the tail bucket. Both getters work on the store under its own lock, then drop the returned
 * item from pooledKeys under the pool's lock so it can be put again later.
 */
package app.core.v100800;

import android.graphics.Bitmap;

import java.util.HashSet;

public abstract class BitmapPool2 {

    /**
     * Items the pool holds now, guarded by this; a second put of the same instance is rejected
     * here.
     */
    public final HashSet<Object> pooledKeys = new HashSet<>();
    public final LruNodeMap bucketStore = new LruNodeMap();

    public Object getBucketItem(int size) {
        LruNodeMap store = this.bucketStore;
        Object bucketItem;
        synchronized (store) {
            // Buckets are keyed by exact byte count, so a request for a size with no bucket
            // returns null.
            CacheNode bucketNode = (CacheNode) store.nodesByKey.get(size);
            bucketItem = null;
            if (bucketNode != null) {
                Object polledItem = bucketNode.values.pollFirst();
                bucketItem = polledItem;
                // Moving the touched bucket to the head keeps the tail on the least recently used
                // size, which is where getLastItem takes from.
                if (store.head != bucketNode) {
                    store.unlink(bucketNode);
                    CacheNode head = store.head;
                    if (head == null) {
                        store.head = bucketNode;
                        store.tail = bucketNode;
                    } else {
                        bucketNode.next = head;
                        head.prev = bucketNode;
                        store.head = bucketNode;
                    }
                }
            }
        }
        // A null result from a missing or empty bucket is ignored by removeFromPooledKeys.
        removeFromPooledKeys(bucketItem);
        return bucketItem;
    }

    public final Object getLastItem() {
        LruNodeMap store = this.bucketStore;
        Object bucketItem;
        synchronized (store) {
            CacheNode bucketNode = store.tail;
            bucketItem = null;
            if (bucketNode != null) {
                Object polledItem = bucketNode.values.pollLast();
                bucketItem = polledItem;
                // A drained tail bucket is unlinked and unmapped so the next call reaches the
                // bucket before it.
                if (bucketNode.values.isEmpty()) {
                    store.unlink(bucketNode);
                    store.nodesByKey.remove(bucketNode.key);
                }
            }
        }
        removeFromPooledKeys(bucketItem);
        return bucketItem;
    }

    public void putItem(Object item) {
        boolean notPooled;
        synchronized (this) {
            notPooled = this.pooledKeys.add(item);
        }

        // add returned false when the item was already pooled, so a duplicate put leaves the store
        // unchanged.
        if (notPooled) {
            bucketStore.addValue(BitmapUtils2.byteCount((Bitmap) item), item);
        }
    }

    public final void removeFromPooledKeys(Object item) {
        if (item != null) {
            synchronized (this) {
                this.pooledKeys.remove(item);
            }
        }
    }
}
