/*
 * Gathers process memory figures and image-cache details as JSON for logging. getMemoryInfoJson
 * fills a Debug.MemoryInfo and passes it to makeMemoryInfoJson. That method reads per-category
 * stats through getMemoryStat and adds USS and heap sizes. getImageCacheInfo separately walks
 * Fresco's bitmap memory cache. Failures are logged and produce -1 values, a partial object or
 * null instead of an exception.
 */
package app.core.v100800;

import android.os.Build;
import android.os.Debug;
import android.util.Log;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.cache.CountingLruMap;
import com.facebook.imagepipeline.cache.CountingMemoryCache;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableImage;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MemoryHelper {
    /**
     * Reflective handle to MemoryInfo.getMemoryStat. It is looked up on first use and then reused
     * by every later call.
     */
    public static Method memoryStatMethod;

    /**
     * Returns the named stat parsed as an int. It returns -1 below API 23, or when the lookup, the
     * invocation or the integer parse fails.
     */
    public static int getMemoryStat(String memoryName, android.os.Debug.MemoryInfo memoryInfo) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return -1;
        }
        try {
            if (memoryStatMethod == null) {
                memoryStatMethod = Class.forName("android.os.Debug$MemoryInfo").getMethod("getMemoryStat", new Class[]{String.class});
            }
            return Integer.parseInt((String) memoryStatMethod.invoke(memoryInfo, new Object[]{memoryName}));
        } catch (Exception e) {
            Log.e("MemoryHelper", "exception: " + e);
            return -1;
        }
    }

    public static JSONObject makeMemoryInfoJson(android.os.Debug.MemoryInfo memoryInfo) {
        JSONObject json = new JSONObject();
        try {
            int totalUss;
            // Any stat that could not be read is stored as -1, so readers of this JSON must treat
            // -1 as missing.
            json.putOpt("mJavaHeap", Integer.valueOf(getMemoryStat("summary.java-heap", memoryInfo)));
            json.putOpt("mNativePss", Integer.valueOf(getMemoryStat("summary.native-heap", memoryInfo)));
            json.putOpt("mCode", Integer.valueOf(getMemoryStat("summary.code", memoryInfo)));
            json.putOpt("mStack", Integer.valueOf(getMemoryStat("summary.stack", memoryInfo)));
            json.putOpt("mGraphics", Integer.valueOf(getMemoryStat("summary.graphics", memoryInfo)));
            json.putOpt("mOther", Integer.valueOf(getMemoryStat("summary.private-other", memoryInfo)));
            json.putOpt("mTotalPss", Integer.valueOf(getMemoryStat("summary.total-pss", memoryInfo)));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                totalUss = -1;
            } else {
                // USS is all private dirty memory plus private clean memory. For example, dirty
                // parts of 10, 20 and 5 with 15 clean give 50.
                int privateDirty = memoryInfo.dalvikPrivateDirty + memoryInfo.nativePrivateDirty + memoryInfo.otherPrivateDirty;
                totalUss = memoryInfo.getTotalPrivateClean() + privateDirty;
            }
            json.putOpt("mTotalUss", Integer.valueOf(totalUss));
            Runtime rt = Runtime.getRuntime();
            // Used Java heap in KB is total minus free bytes, divided by 1024. For example,
            // 8388608 total and 4194304 free give 4096.
            json.putOpt("mDalvikHeap", Integer.valueOf((int) ((rt.totalMemory() - rt.freeMemory()) / 1024)));
            json.putOpt("mNativeHeap", Integer.valueOf((int) (Debug.getNativeHeapAllocatedSize() / 1024)));
        } catch (JSONException e) {
            Log.e("MemoryHelper", "makeMatrixMemoryInfo ", e);
        }
        Log.i("MemoryHelper", json.toString());
        return json;
    }

    /**
     * Lists each bitmap found in Fresco's counting memory cache, with URL, quality, width, height
     * and byte size, plus totals. The keys come from the private mMap field of the cache's LRU
     * map, read by reflection. If that fails, the error is logged and an empty or partial object
     * is returned.
     */
    public static JSONObject getImageCacheInfo() {
        JSONObject info = new JSONObject();
        CountingMemoryCache<CacheKey, CloseableImage> cache = ImagePipelineFactory.getInstance().getBitmapCountingMemoryCache();
        try {
            JSONArray picArray = new JSONArray();
            CountingLruMap entries = cache.getCachedEntries();
            Field mapField = entries.getClass().getDeclaredField("mMap");
            mapField.setAccessible(true);
            // The keys are copied into a new list, so the loop works on a snapshot rather than the
            // map's live key set.
            ArrayList<CacheKey> keysList = new ArrayList(((LinkedHashMap) mapField.get(entries)).keySet());
            for (int i = 0; i < keysList.size(); i++) {
                JSONObject photoInfo = new JSONObject();
                CacheKey key = keysList.get(i);
                // A key that no longer resolves to an entry gives null and is skipped, so items
                // may hold fewer entries than the snapshot.
                CloseableReference<CloseableImage> ref = cache.get(key);
                if (ref == null) {
                    continue;
                }
                try {
                    CloseableImage reference = ref.get();
                    photoInfo.putOpt("url", key.getUriString());
                    photoInfo.putOpt("quantity", Integer.valueOf(reference.getQualityInfo().getQuality()));
                    photoInfo.putOpt("width", reference.getWidth());
                    photoInfo.putOpt("height", reference.getHeight());
                    photoInfo.putOpt("sizeInBytes", reference.getSizeInBytes());
                    picArray.put(photoInfo);
                } finally {
                    // Every reference obtained from get is closed, even when a putOpt throws, so
                    // the entry is not left held by this method.
                    CloseableReference.closeSafely(ref);
                }
            }
            int count;
            // The count is read under the cache's lock and separately from the loop, so
            // imagesCount can differ from the length of items.
            synchronized (cache) {
                count = cache.getCachedEntries().getCount();
            }
            info.putOpt("imagesCount", Integer.valueOf(count));
            info.putOpt("imagesSize", cache.getSizeInBytes());
            info.putOpt("items", picArray);
        } catch (Exception e2) {
            Log.e("MemoryHelper", "cacheKey: ", e2);
        }
        return info;
    }

    public static JSONObject getMemoryInfoJson() {
        try {
            // The timing covers only the getMemoryInfo call, and the result is logged.
            long start = System.currentTimeMillis();
            android.os.Debug.MemoryInfo memoryInfo = new android.os.Debug.MemoryInfo();
            try {
                Debug.getMemoryInfo(memoryInfo);
            } catch (Exception e) {
                // If filling fails, the unfilled MemoryInfo is still converted below instead of
                // aborting.
                Log.i("MemoryHelper", "getProcessMemoryInfo fail, error: %s", e);
            }
            Log.i("MemoryHelper", "get app memory cost:" + (System.currentTimeMillis() - start));
            return makeMemoryInfoJson(memoryInfo);
        } catch (Exception e2) {
            // Null is returned only when building the JSON throws unexpectedly.
            Log.e("MemoryHelper", "normal info json exception:" + e2);
            return null;
        }
    }
}
