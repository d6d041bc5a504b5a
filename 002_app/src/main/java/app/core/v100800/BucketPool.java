/*
 * Keeps a free list of released buckets and a count of buckets in use; the constructor checks its
 * sizes with preconditions. release lowers currentSize and returns the bucket to the free list.
 * When the count is already zero in the non-fixed mode, it logs a message at priority 6 and drops
 * the bucket instead. pollFromList hands out entries in the order they were added.
 */
package app.core.v100800;

import java.util.LinkedList;
import java.util.Locale;

public class BucketPool {
    public final LinkedList freeList;
    public final int minSize;
    public final int maxSize;
    public final boolean fixed;
    public int currentSize;

    public BucketPool(int maxSize, int minSize, int initialSize) {
        Preconditions.checkState(maxSize > 0);
        Preconditions.checkState(minSize >= 0);
        Preconditions.checkState(initialSize >= 0);
        this.maxSize = maxSize;
        this.minSize = minSize;
        this.freeList = new LinkedList();
        this.currentSize = initialSize;
        this.fixed = false;
    }

    public void addToList(Object element) {
        this.freeList.add(element);
    }

    public Object pollFromList() {
        return this.freeList.poll();
    }

    public final void release(Object bucket) {
        // Dereferences the bucket so a null argument throws before any count changes.
        bucket.getClass();
        boolean fixed = this.fixed;
        String poolTag = "BUCKET";

        if (fixed) {
            Preconditions.checkState(this.currentSize > 0);
            --this.currentSize;
            this.addToList(bucket);
        } else {
            int remaining = this.currentSize;
            if (remaining > 0) {
                this.currentSize = remaining - 1;
                this.addToList(bucket);
            } else {
                String warnMsg = "Tried to release value %s from an empty bucket!";
                Object[] args = {bucket};

                LogDelegate logger = LogManager.delegate;
                // Checks the priority before formatting, so the message string is built only when
                // it will be logged.
                if (logger.isLoggable(6)) {
                    String textMessage = String.format((Locale) null, warnMsg, args);
                    logger.log(6, poolTag, textMessage);
                }
            }
        }

    }
}
