/*
 * Registry that hands out named caches of three kinds: in-memory, file-backed and
 * memory-plus-file. Each cache is created on first request and the same instance is returned for
 * that name until the registry is cleared. initial stores the context and registers for system
 * memory callbacks; onTrimMemory and onLowMemory then drop or shrink memory caches according to
 * pressure, and destroy clears everything and unregisters. The three maps are independent, so one
 * name can have a cache of each kind.
 */
package app.core;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.nearme.IComponent;
import com.nearme.cache.Cache;
import com.nearme.cache.ICacheManagerInner;
import com.nearme.common.util.AppUtil;
import com.nearme.common.util.DeviceUtil;
import com.nearme.platform.cache.MemoryCache;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CacheManager2 implements ICacheManagerInner, ComponentCallbacks2, IComponent {

    /**
     * Set only by initial and read by destroy to unregister the callbacks; stays null if initial
     * was never called.
     */
    public Context context;

    public final HashMap<String, Cache> memoryCaches = new HashMap<String, Cache>();

    public final HashMap<String, Cache> memoryFileCaches = new HashMap<String, Cache>();

    public final HashMap<String, Cache> fileCaches = new HashMap<String, Cache>();

    public final Cache newFileCache(String filePath, int maxCapacity, boolean syncOnGetAndPut,
            boolean syncOnPut) {
        // Only exactly 0 selects the default of 15728640; negative values are passed on unchanged.
        if (maxCapacity == 0) {
            maxCapacity = 15728640;
        }
        // The third and fourth arguments given to getFileCache arrive here in the same order.
        return new CacheImpl(filePath, maxCapacity, syncOnGetAndPut, syncOnPut);
    }

    public final Cache newMemoryCache(int maxCapacity, boolean syncOnGetAndPut) {
        if (maxCapacity == 0) {
            maxCapacity = 1048576;
        }
        return new CacheImpl(maxCapacity, syncOnGetAndPut);
    }

    public final Cache newMemoryFileCache(String filePath, int memMaxCapacity, int fileMaxCapacity,
            boolean syncOnGetAndPut) {
        if (memMaxCapacity == 0) {
            memMaxCapacity = 1048576;
        }

        if (fileMaxCapacity == 0) {
            fileMaxCapacity = 15728640;
        }
        return new CacheImpl(filePath, memMaxCapacity, fileMaxCapacity, syncOnGetAndPut);
    }

    public final String getCacheDirectory(String uniqueName) {
        // Uses the application context from AppUtil rather than the stored context field, so the
        // path does not depend on initial having run.
        File file = DeviceUtil.getIndividualCacheDirectory(AppUtil.getAppContext(), uniqueName);
        return file.getAbsolutePath();
    }

    @Override
    public String getComponentName() {
        return "cache";
    }

    @Override
    public void destroy() {
        // Only the registry maps are cleared; later lookups for any name build fresh cache
        // instances.
        memoryCaches.clear();
        memoryFileCaches.clear();
        fileCaches.clear();
        if (context != null) {
            context.unregisterComponentCallbacks(this);
        }
    }

    public void removeFileCache(String uniqueName) {
        // Affects only the file-backed map, so the next getFileCache for this name creates a new
        // instance even if another map holds the same name.
        fileCaches.remove(uniqueName);
    }

    @Override
    public Cache getFileCache(String uniqueName, int maxCapacity, boolean asyncPut,
            boolean allowTwice) {
        if (TextUtils.isEmpty(uniqueName)) {
            return null;
        }
        // An existing entry wins whatever the arguments: asking for a name with capacity 100 after
        // it was created with 200 still returns the 200 cache.
        Cache cache = fileCaches.get(uniqueName);
        if (cache != null) {
            return cache;
        }
        cache = newFileCache(getCacheDirectory(uniqueName), maxCapacity, asyncPut, allowTwice);
        fileCaches.put(uniqueName, cache);
        return cache;
    }

    @Override
    public Cache getFileCache(String uniqueName, int maxCapacity, boolean asyncPut) {
        return getFileCache(uniqueName, maxCapacity, asyncPut, false);
    }

    @Override
    public Cache getFileCache(String uniqueName, int maxCapacity) {
        return getFileCache(uniqueName, maxCapacity, false);
    }

    @Override
    public Cache getMemoryCache(String uniqueName, int maxCapacity, boolean syncOnGetAndPut) {
        if (TextUtils.isEmpty(uniqueName)) {
            return null;
        }
        Cache cache = memoryCaches.get(uniqueName);
        if (cache != null) {
            return cache;
        }
        cache = newMemoryCache(maxCapacity, syncOnGetAndPut);
        memoryCaches.put(uniqueName, cache);
        return cache;
    }

    @Override
    public Cache getMemoryCache(String uniqueName, int maxCapacity) {
        return getMemoryCache(uniqueName, maxCapacity, false);
    }

    @Override
    public Cache getMemoryCache(String uniqueName) {
        return getMemoryCache(uniqueName, 1048576);
    }

    @Override
    public Cache getMemoryFileCache(String uniqueName, int memMaxCapacity, int fileMaxCapacity,
            boolean syncOnGetAndPut) {
        if (TextUtils.isEmpty(uniqueName)) {
            return null;
        }
        Cache cache = memoryFileCaches.get(uniqueName);
        if (cache != null) {
            return cache;
        }
        cache = newMemoryFileCache(getCacheDirectory(uniqueName), memMaxCapacity, fileMaxCapacity,
                syncOnGetAndPut);
        memoryFileCaches.put(uniqueName, cache);
        return cache;
    }

    @Override
    public Cache getMemoryFileCache(String uniqueName, int memMaxCapacity, int fileMaxCapacity) {
        return getMemoryFileCache(uniqueName, memMaxCapacity, fileMaxCapacity, false);
    }

    @Override
    public Cache getMemoryFileCache(String uniqueName) {
        return getMemoryFileCache(uniqueName, 1048576, 15728640);
    }

    @Override
    public void initial(Context context) {
        this.context = context;
        // Registration is what routes onTrimMemory and onLowMemory to this object; destroy undoes
        // it only when context was set here.
        context.registerComponentCallbacks(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
        tryRelease();
    }

    @Override
    public void onTrimMemory(int level) {
        trimMemory(level);
    }

    @Override
    public void trimMemory(int level) {
        // Levels are checked from highest down. MODERATE (60) is at least BACKGROUND (40), so it
        // releases the memory caches, while RUNNING_CRITICAL (15) is below UI_HIDDEN (20) and
        // changes nothing.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
            tryRelease();
            System.gc();
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            tryRelease();
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            // 内存缓存容量减半
            Iterator<Map.Entry<String, Cache>> iter = memoryCaches.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Cache> entry = iter.next();
                Cache cache = entry.getValue();
                // Only memoryCaches entries that are MemoryCache instances are shrunk. The new
                // limit is half the current size, not half the old maximum, so a cache holding
                // 600000 gets a limit of 300000.
                if (cache instanceof MemoryCache) {
                    ((MemoryCache) cache).setMaxSize(((MemoryCache) cache).getCurrentSize() / 2L);
                }
            }
        }
    }

    @Override
    public void tryRelease() {
        // File caches stay registered; only the memory and memory-file registries are dropped, so
        // those names are rebuilt on their next request.
        memoryCaches.clear();
        memoryFileCaches.clear();
    }

}
