/*
 * Lazily opened FileLruCache per cache kind. The constructor fixes the directory and size limit
 * from the type. Type 1 uses external "qa_card/vap" with 31457280 bytes (30 MiB). Type 2 uses
 * external "qa_card/soundpool" with 10485760 bytes (10 MiB). Any other type uses internal
 * "qa_card/icon_image" with 5242880 bytes (5 MiB). getDiskCache opens the cache on first use under
 * the object lock and then returns the same instance.
 */
package app.core.v100800;

import android.content.Context;

import java.io.File;

public final class LruCacheProvider extends DiskCacheProvider {
    public FileLruCache diskCache;
    public final File cacheDir;
    public final int cacheType;
    public final int maxSize;

    public LruCacheProvider(Context context, int i) {
        super();
        File file;

        this.cacheType = i;
        if (i != 1) {
            int max = 10485760;
            if (i == 2) {
                maxSize = max;
                File soundRoot = new File(context.getExternalCacheDir(), "qa_card/soundpool");
                file = soundRoot;
                cacheDir = file;
                // Only the sound directory is created up front; the other two are left to
                // FileLruCache.open.
                if (!cacheDir.exists()) {
                    File created = cacheDir;
                    created.mkdirs();
                }
                return;
            } else {
                Intrinsics.checkNotNullParameter(context, "ctx");
                max = 5242880;
                maxSize = max;
                File imageRoot = new File(context.getCacheDir(), "qa_card/icon_image");
                file = imageRoot;
                cacheDir = file;
                return;
            }
        }
        int max = 31457280;
        maxSize = max;
        File videoRoot = new File(context.getExternalCacheDir(), "qa_card/vap");
        file = videoRoot;
        cacheDir = file;
    }

    private synchronized FileLruCache openDefaultCache() {
        if (diskCache == null) {
            diskCache = FileLruCache.open(cacheDir, maxSize);
        }
        FileLruCache cache = diskCache;
        Intrinsics.checkNotNull(cache);
        return cache;
    }

    private synchronized FileLruCache openVapCache() {
        if (diskCache == null) {
            FileLruCache lru = FileLruCache.open(cacheDir, maxSize);
            diskCache = lru;
            return lru;
        }
        return diskCache;
    }

    private synchronized FileLruCache openSoundCache() {
        if (diskCache == null) {
            FileLruCache lru = FileLruCache.open(cacheDir, maxSize);
            diskCache = lru;
            return lru;
        }
        return diskCache;
    }

    /**
     * Type 0 maps to openDefaultCache with the icon_image directory, 1 to the vap cache, and any
     * other value to openSoundCache; all three paths open diskCache at most once per instance.
     */
    @Override
    public final synchronized FileLruCache getDiskCache() {
        int type = cacheType;
        if (type == 0) {
            return openDefaultCache();
        }
        if (type == 1) {
            return openVapCache();
        }
        return openSoundCache();
    }
}
