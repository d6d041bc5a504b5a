package com.oplus.web.container.engine.utils;

import android.content.Context;

import com.oplus.webcontainer.basic.utils.ThreadPool;
import com.oplus.webcontainer.basic.utils.log.Logger;

import java.io.File;

/**
 * Keeps the system web view's disk cache (the "WebView..." folders under the app's cache dir)
 * bounded: on a worker thread it adds up their size and empties them once it passes
 * MAX_CACHE_SIZE.
 */
public final class WebViewCacheManager {
    private static final String TAG = "WebViewCacheManager";
    private static final String WEB_VIEW_CACHE_PREFIX = "WebView";
    static final long MAX_CACHE_SIZE = 100L * 1024 * 1024;

    private WebViewCacheManager() {
    }

    public static void checkAndCleanCacheAsync(Context context) {
        final File cacheDir = context.getCacheDir();
        ThreadPool.runOnWorkThread(() -> checkAndCleanCache(cacheDir));
    }

    static void checkAndCleanCache(File cacheDir) {
        File[] dirs = cacheDir == null ? null : cacheDir.listFiles((dir, name) -> name.startsWith(WEB_VIEW_CACHE_PREFIX));
        if (dirs == null || dirs.length == 0) {
            return;
        }
        long size = 0;
        for (File dir : dirs) {
            size += sizeOf(dir);
        }
        if (size <= MAX_CACHE_SIZE) {
            return;
        }
        Logger.i(TAG, "clean web view cache, size=" + size);
        for (File dir : dirs) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
