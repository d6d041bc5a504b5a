/*
 * Adapts a platform cache to the Cache interface by delegating get and put to one wrapped instance
 * built in the constructor. The constructors choose a memory-only, disk-with-memory or disk-only
 * builder, set the memory count to Integer.MAX_VALUE and pick a converter from the safe flag, plus
 * the serializable flag in the disk-only case. A disk directory is set on the builder only when
 * the path is non-empty and already exists.
 */
package app.core;

import android.text.TextUtils;

import com.nearme.cache.Cache;
import com.nearme.common.proguard.annotations.DoNotProGuard;
import com.nearme.common.util.FileUtil;
import com.nearme.platform.cache.CacheBuilder;
import com.nearme.platform.cache.Converter;
import com.nearme.platform.cache.DiskStrategy;
import com.nearme.platform.cache.LruStrategy;
import com.nearme.platform.cache.SerializableConverter;

import java.io.File;

public class CacheImpl implements Cache {

    @DoNotProGuard
    public static final int ONE_MB = 1024 * 1024;
    @DoNotProGuard
    public static final int FIFTEEN_MB = 15 * ONE_MB;

    public com.nearme.platform.cache.Cache cache;

    public CacheImpl(String dir) {
        // Defaults are 1,048,576 and 15,728,640 (15 × 1,048,576), with safe false so
        // SerializableConverter is used.
        this(dir, ONE_MB, FIFTEEN_MB, false);
    }

    @DoNotProGuard
    public com.nearme.platform.cache.Cache getCache() {
        return this.cache;
    }

    @Override
    public <K, V> V get(K k) {
        return this.cache.get(k);
    }

    @Override
    public <K, V> void put(K k, V v) {
        this.cache.put(k, v);
    }

    public CacheImpl(int expireTime, boolean safe) {
        this.cache = CacheBuilder.forMemory().setConverter(safe ? new LruStrategy() : new SerializableConverter()).setExpireTime(expireTime).setMemoryCount(Integer.MAX_VALUE).build();
    }

    @Override
    public <K> void put(K k, K k2, int expireTime) {
        this.cache.put(k, k2, expireTime);
    }

    public CacheImpl(String diskDir, int maxMemSize, long diskSize, boolean safe) {
        CacheBuilder.Builder builder = CacheBuilder.forDiskWithMemory()
                .setConverter(safe ? new LruStrategy() : new SerializableConverter())
                .setExpireTime(maxMemSize)
                .setDiskSize(diskSize)
                .setMemoryCount(Integer.MAX_VALUE);
        // A directory that is empty or does not exist is not created here; the builder is simply
        // left without a disk directory.
        if (!TextUtils.isEmpty(diskDir) && FileUtil.isFileExists(diskDir)) {
            builder.setDiskDir(new File(diskDir));
        }
        this.cache = builder.build();
    }

    public CacheImpl(String diskDir, long diskSize, boolean safe, boolean serializable) {
        Converter converter;
        // safe takes precedence: serializable only matters when safe is false, where it picks
        // DiskStrategy over SerializableConverter.
        if (safe) {
            converter = new LruStrategy();
        } else {
            converter = serializable ? new DiskStrategy() : new SerializableConverter();
        }
        CacheBuilder.Builder builder = CacheBuilder.forDisk().setConverter(converter).setMemoryCount(Integer.MAX_VALUE).setDiskSize(diskSize);
        if (!TextUtils.isEmpty(diskDir) && FileUtil.isFileExists(diskDir)) {
            builder.setDiskDir(new File(diskDir));
        }
        this.cache = builder.build();
    }
}
