/*
 * Callable that marks one more use of a cached instance and returns it wrapped with its key.
 */
package app.core.v100800;

import java.util.concurrent.Callable;

public final class InstanceCallable implements Callable {
    public final boolean isSubscribed;
    public final SkeletonKey key;
    public final SpineCacheEntry instanceHolder;

    public InstanceCallable(SpineCacheEntry spineCacheEntry, SkeletonKey skeletonKey, boolean z) {
        this.instanceHolder = spineCacheEntry;
        this.key = skeletonKey;
        this.isSubscribed = z;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        SpineCacheEntry instanceHolder = this.instanceHolder;
        Intrinsics.checkNotNull(instanceHolder, "$instanceHolder");
        SkeletonKey key = this.key;
        Intrinsics.checkNotNull(key, "$key");
        instanceHolder.useCount.incrementAndGet();
        return new Result2(new SkeletonData(instanceHolder.instance, key, isSubscribed), null);
    }
}
