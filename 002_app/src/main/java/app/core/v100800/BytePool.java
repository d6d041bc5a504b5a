/*
 * Pools byte arrays whose requested sizes are rounded up to fixed buckets read from the pool
 * cache; because the values are byte arrays, a value's size in bytes equals its bucketed size and
 * its array length.
 */
package app.core.v100800;

import android.util.SparseIntArray;

import com.facebook.imagepipeline.memory.BasePool$InvalidSizeException;

public class BytePool
        extends PoolBase {
    public final int[] sizes;

    public BytePool(BitmapPoolFactory bitmapPoolFactory, PoolCache poolCache, PoolFactory poolFactory) {
        super(bitmapPoolFactory, poolCache, poolFactory);
        // SparseIntArray keeps its keys in ascending order, so sizes is sorted and the first
        // bucket that fits is the smallest one.
        SparseIntArray sparseIntArray = poolCache.bucketSizes;
        sparseIntArray.getClass();
        this.sizes = new int[sparseIntArray.size()];
        for (int i = 0; i < sparseIntArray.size(); i++) {
            this.sizes[i] = sparseIntArray.keyAt(i);
        }
        EventRecorder.register(this);
        this.statsTracker.getClass();
    }

    @Override
    public final Object alloc(int size) {
        return new byte[size];
    }

    /**
     * Only dereferences the array, so null throws; the array itself is left to the garbage
     * collector.
     */
    @Override
    public final void free(Object value) {
        ((byte[]) value).getClass();
    }

    @Override
    public final int getBucketedSize(int requestSize) {
        // Zero and negative sizes are rejected with BasePool$InvalidSizeException.
        if (requestSize <= 0) {
            throw new BasePool$InvalidSizeException(requestSize);
        }
        // The first bucket not below the request wins, and a request larger than every bucket is
        // returned unchanged; with sizes {16, 64}, 20 gives 64 and 100 gives 100.
        for (int bucketSize : this.sizes) {
            if (bucketSize < requestSize) continue;
            return bucketSize;
        }
        return requestSize;
    }

    @Override
    public final int getBucketedSizeForValue(Object value) {
        byte[] bytes = (byte[]) value;
        bytes.getClass();
        return bytes.length;
    }

    @Override
    public final int getSizeInBytes(int bucketedSize) {
        return bucketedSize;
    }
}
