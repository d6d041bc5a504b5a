package app.core;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * The "download_cache" provider: downloaded files kept in the app's cache directory.
 */
public class DownloadCacheProvider implements CacheProvider {
    private final Context context;
    private Cache2 cache;

    public DownloadCacheProvider(Context context) {
        this.context = context;
    }

    @Override
    public synchronized Cache2 getCache() {
        if (cache == null) {
            try {
                cache = new FileCache2(new File(context.getCacheDir(), CACHE_NAME));
            } catch (IOException e) {
                throw new IllegalStateException("Unable to open the download cache", e);
            }
        }
        return cache;
    }
}
