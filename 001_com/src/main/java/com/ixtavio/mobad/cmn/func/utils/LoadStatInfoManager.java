/*
 * Lazily created singleton that maps trace IDs to LoadStatInfo, capped at 100 entries and dropping
 * the oldest insertion first; put and remove share one lock because LinkedHashMap is not
 * thread-safe.
 */
package com.ixtavio.mobad.cmn.func.utils;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LoadStatInfoManager {
    private static volatile LoadStatInfoManager sInstance;
    private static final int MAX_SIZE = 100;
    private final LinkedHashMap<String,LoadStatInfo> mMap;

    private LoadStatInfoManager() {
        // Access order is false, so eviction follows insertion order: putting the 101st distinct
        // trace ID removes the first one inserted, and putting an existing key again keeps its
        // original position.
        mMap = new LinkedHashMap<String,LoadStatInfo>(16, 0.75f, false) {
            @Override
            public boolean removeEldestEntry(Map.Entry<String, LoadStatInfo> eldest) {
                return size() > MAX_SIZE;
            }
        };
    }
    public static LoadStatInfoManager getInstance() {
        if (sInstance == null) {
            synchronized (LoadStatInfoManager.class) {
                // The second check inside the lock, together with the volatile field, stops two
                // threads from each building an instance.
                if (sInstance == null) {
                    sInstance = new LoadStatInfoManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized void put(String traceId, LoadStatInfo info) {
        try {
            if (TextUtils.isEmpty(traceId) || info == null) return;
            mMap.put(traceId, info);
        } catch (Throwable th) {}
    }

    public synchronized LoadStatInfo remove(String traceId) {
        try {
            if (!TextUtils.isEmpty(traceId)) {
                return mMap.remove(traceId);
            }
        } catch (Throwable th) {}
        return null;
    }
}
