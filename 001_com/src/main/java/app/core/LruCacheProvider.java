package app.core;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The "vap_cache" provider: one disk cache per kind of resource a page caches by uri, opened on
 * first use ("ICON_IMAGE" app icons in the cache dir; "SOUND_POOL" sounds and the rest, videos, in
 * the external cache dir). Null when a cache can't be opened.
 */
public class LruCacheProvider {
    private final Context context;
    private final Map<String, Cache2> caches = new HashMap<>();

    public LruCacheProvider(Context context) {
        this.context = context;
    }

    public synchronized Cache2 getCache(String name) {
        Cache2 cache = caches.get(name);
        if (cache == null) {
            File dir = "ICON_IMAGE".equals(name) ? new File(context.getCacheDir(), "qa_card/icon_image")
                    : new File(context.getExternalCacheDir(), "SOUND_POOL".equals(name) ? "qa_card/soundpool" : "qa_card/vap");
            try {
                cache = new FileCache2(dir);
            } catch (IOException e) {
                return null;
            }
            caches.put(name, cache);
        }
        return cache;
    }
}
