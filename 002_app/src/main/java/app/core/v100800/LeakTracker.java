/*
 * Reference counting for a shared value, with a releaser called exactly once when the count
 * reaches zero. A new tracker starts at count 1, and release() lowers the count. The value is
 * cleared and handed to the releaser only on the call that reaches zero. The static liveObjects
 * map counts, by identity, how many trackers exist per value, so one object wrapped twice has
 * count 2.
 */
package app.core.v100800;

import android.graphics.Bitmap;

import com.facebook.common.references.ResourceReleaser;
import com.facebook.common.references.SharedReference$NullReferenceException;

import java.util.IdentityHashMap;

public final class LeakTracker {
    /**
     * Keyed by object identity, not equals(), so two equal but distinct values get separate
     * counts. It is shared by all trackers and guarded by locking on the map itself.
     */
    public static final IdentityHashMap liveObjects = new IdentityHashMap();
    public Object value;
    public final ResourceReleaser releaser;
    public int refCount;

    /**
     * getClass() acts as a null check, so a null value or releaser throws NullPointerException.
     */
    public LeakTracker(Object obj, ResourceReleaser releasable) {
        obj.getClass();
        this.value = obj;
        releasable.getClass();
        this.releaser = releasable;
        this.refCount = 1;
        // When LeakGuard.sBitmapRotation is 3, Bitmap and ChunkMarker values are left out of
        // liveObjects; every other value is counted.
        if (LeakGuard.sBitmapRotation != 3 || (!(obj instanceof Bitmap) && !(obj instanceof ChunkMarker))) {
            IdentityHashMap identityHashMap = liveObjects;
            synchronized (identityHashMap) {
                Integer num = (Integer) identityHashMap.get(obj);
                if (num == null) {
                    identityHashMap.put(obj, 1);
                } else {
                    identityHashMap.put(obj, Integer.valueOf(num.intValue() + 1));
                }
            }
        }
    }

    public static void removeLiveObject(Object obj) {
        IdentityHashMap identityHashMap = liveObjects;
        synchronized (identityHashMap) {
            Integer num = (Integer) identityHashMap.get(obj);
            // An untracked value is only logged, and the map is unchanged. A count of 1 removes
            // the key, so no zero entries are kept.
            if (num == null) {
                LogUtil3.log("SharedReference", "No entry in sLiveObjects for value of type %s", obj.getClass());
            } else if (num.intValue() == 1) {
                identityHashMap.remove(obj);
            } else {
                identityHashMap.put(obj, Integer.valueOf(num.intValue() - 1));
            }
        }
    }

    /**
     * Throws if the count is already zero. The returned count is read inside the same lock, so
     * only one caller can see it reach zero.
     */
    public final synchronized int decrementRefCount() {
        ensureValid();
        Preconditions2.checkState(this.refCount > 0);
        int i = this.refCount - 1;
        this.refCount = i;
        return i;
    }

    public final void release() {
        if (decrementRefCount() == 0) {
            Object obj;
            // The value is taken and cleared under the lock, while the releaser runs outside it.
            // Later get() calls then return null.
            synchronized (this) {
                obj = this.value;
                this.value = null;
            }
            if (obj != null) {
                this.releaser.release(obj);
                removeLiveObject(obj);
            }
        }
    }

    /**
     * Throws SharedReference$NullReferenceException once the count is zero. For example, a second
     * release() on a new tracker fails here.
     */
    public final void ensureValid() {
        boolean z;
        synchronized (this) {
            z = this.refCount > 0;
        }
        if (!z) {
            throw new SharedReference$NullReferenceException();
        }
    }

    public final synchronized Object get() {
        return this.value;
    }
}
