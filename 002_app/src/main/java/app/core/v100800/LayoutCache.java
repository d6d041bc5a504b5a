/*
 * Groups an id and a count with a cache entry, a state and five SparseArray maps. The maps are
 * created empty at construction, while entry and state start out null.
 */
package app.core.v100800;

import android.util.SparseArray;

public final class LayoutCache {
    public CacheEntry entry;
    public CacheState state;
    public final SparseArray firstItems = new SparseArray<>();
    public final SparseArray secondItems = new SparseArray<>();
    public final SparseArray thirdItems = new SparseArray<>();
    public final SparseArray fourthItems = new SparseArray<>();
    public final SparseArray fifthItems = new SparseArray<>();
    public final int id;
    public final int count;

    public LayoutCache(int i, int i2) {
        this.id = i;
        this.count = i2;
    }
}
