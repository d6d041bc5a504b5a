/*
 * Composite MediaSource2 over a list of MediaSource2 keys. It matches a URI if any element does,
 * takes its id from the first element, and bases equality, hash and text form on the list. It
 * never reports ready.
 */
package app.core.v100800;

import android.net.Uri;

import java.util.LinkedList;
import java.util.List;

public final class MultiCacheKey2 implements MediaSource2 {
    public final List cacheKeys;

    public MultiCacheKey2(LinkedList linkedList) {
        this.cacheKeys = linkedList;
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final boolean matchesUri(Uri uri) {
        // Scans in list order and stops at the first match, so an empty list matches nothing.
        for (int i = 0; i < this.cacheKeys.size(); i++) {
            if (((MediaSource2) this.cacheKeys.get(i)).matchesUri(uri)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final String getSourceId() {
        // Needs a non-empty list, because get(0) on an empty list throws
        // IndexOutOfBoundsException.
        return ((MediaSource2) this.cacheKeys.get(0)).getSourceId();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof MultiCacheKey2) {
            // Two composites are equal when their lists hold equal elements in the same order.
            return this.cacheKeys.equals(((MultiCacheKey2) obj).cacheKeys);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.cacheKeys.hashCode();
    }

    @Override
    public final String toString() {
        return "MultiCacheKey:" + this.cacheKeys.toString();
    }
}
