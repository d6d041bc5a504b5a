package com.ixtavio.mobad.model.tasks;

import android.content.Context;

/**
 * 广告缓存管理: one per process, handed out by the ad context's services.
 */
public class AdCacheManager {
    private static volatile AdCacheManager sInstance;
    private static final byte[] LOCK = new byte[0];
    private final Context mContext;

    private AdCacheManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The context is used only on first creation; later calls ignore it.
     */
    public static AdCacheManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new AdCacheManager(context);
                }
            }
        }
        return sInstance;
    }
}
