/*
 * Builds the image memory pools and their factories once in the constructor and stores them in
 * final fields. It sets up a main cache, a small pool scaled by CPU count, a medium pool sized
 * from the runtime's max heap, and a fixed thumbnail pool.
 */
package app.core.v100800;

import android.util.SparseIntArray;

public final class ImagePoolConfig {

    public final String cacheName;

    public final int maxCacheSize;

    public final PoolCache mainCache;

    public final PoolFactory mainCacheFactory;

    public final PoolCache mediumCache;

    public final PoolFactory mediumCacheFactory;

    public final PoolCache smallCache;

    public final BitmapPoolFactory smallCacheFactory;

    public final PoolCache thumbnailCache;

    public final PoolFactory thumbnailCacheFactory;

    public ImagePoolConfig(CacheParams cacheParams) {
        TraceSection.isTracing();

        this.mainCache = MemoryProvider.create();
        this.mainCacheFactory = PoolFactory.create();

        // Each power-of-two bucket from 128 KiB to 4 MiB (six buckets) may hold one entry per CPU.
        // The small pool's total cap is CPU count times 4 MiB, e.g. 32 MiB on 8 CPUs.
        int MAX_POOL_SIZE2  = CpuInfo.CPU_COUNT * 4194304;
        SparseIntArray MAX_POOL_SIZE3 = new SparseIntArray();

        for (int i2 = 131072; i2 <= 4194304; i2 *= 2) {
            MAX_POOL_SIZE3.put(i2, CpuInfo.CPU_COUNT);
        }
        this.smallCache = new PoolCache(4194304, MAX_POOL_SIZE2, MAX_POOL_SIZE3, CpuInfo.CPU_COUNT);
        this.smallCacheFactory = BitmapPoolFactory.create();
        SparseIntArray MAX_POOL_SIZE4 = new SparseIntArray();

        MAX_POOL_SIZE4.put(1024, 5);
        MAX_POOL_SIZE4.put(2048, 5);
        MAX_POOL_SIZE4.put(4096, 5);
        MAX_POOL_SIZE4.put(8192, 5);
        MAX_POOL_SIZE4.put(16384, 5);
        MAX_POOL_SIZE4.put(32768, 5);
        MAX_POOL_SIZE4.put(65536, 5);
        MAX_POOL_SIZE4.put(131072, 5);
        MAX_POOL_SIZE4.put(262144, 2);
        MAX_POOL_SIZE4.put(524288, 2);
        MAX_POOL_SIZE4.put(1048576, 2);
        int MAX_POOL_SIZE_MEDIUM;
        // Max heap is capped at Integer.MAX_VALUE. The medium max size is 3 MiB below a 16 MiB
        // heap, 6 MiB below 32 MiB, and 12 MiB otherwise.
        int MAX_POOL_SIZE5 = (int) Math.min(Runtime.getRuntime().maxMemory(), 2147483647L);

        if (MAX_POOL_SIZE5 < 16777216) {
            MAX_POOL_SIZE_MEDIUM = 3145728;
        } else {
            MAX_POOL_SIZE_MEDIUM = MAX_POOL_SIZE5 < 33554432 ? 6291456 : 12582912;
        }
        // The medium pool's overall cap is half the heap under 16 MiB, otherwise three quarters; a
        // 256 MiB heap gives 192 MiB.
        int i4 = (int) Math.min(Runtime.getRuntime().maxMemory(), 2147483647L);
        if (i4 < 16777216) {
            i4 /= 2;
        } else {
            i4 = (i4 / 4) * 3;
        }
        this.mediumCache = new PoolCache(MAX_POOL_SIZE_MEDIUM, i4, MAX_POOL_SIZE4, -1);
        this.mediumCacheFactory = PoolFactory.create();
        SparseIntArray MAX_POOL_SIZE6 = new SparseIntArray();

        MAX_POOL_SIZE6.put(16384, 5);
        this.thumbnailCache = new PoolCache(81920, 1048576, MAX_POOL_SIZE6, -1);
        this.thumbnailCacheFactory = PoolFactory.create();
        this.cacheName = "legacy";
        this.maxCacheSize = 4194304;
        TraceSection.isTracing();
    }
}
