package app.core.v100800;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A loaded native skeleton data handle and the count of its users, cached under its SkeletonKey.
 */
public final class SpineCacheEntry {
    public final long instance;
    public final AtomicInteger useCount;

    public SpineCacheEntry(long instance, AtomicInteger useCount) {
        this.instance = instance;
        this.useCount = useCount;
    }
}
