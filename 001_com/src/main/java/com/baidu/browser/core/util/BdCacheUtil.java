/*
 * Keeps bitmaps in one in-memory LRU cache keyed by string for the whole process, with its
 * capacity counted in bytes. The single instance is created lazily by getInstance and starts a
 * background HandlerThread. That thread's handler receives two messages the class posts to itself.
 * One is a memory check that repeats every 60 seconds and empties the cache when free heap runs
 * low. The other is a clear message that each get, put and remove pushes back by 60 seconds, so
 * the cache empties after a minute without access.
 */
package com.baidu.browser.core.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.LruCache;

import com.baidu.browser.core.BdApplicationWrapper;

import java.util.Map;

/**
 * 内存缓存Utils
 * */
public final class BdCacheUtil implements Handler.Callback {
    private static final String TAG = "BdCacheUtils";

    /**
     * Fraction of the maximum heap; checkMemory clears the cache when the available heap falls
     * below it.
     */
    private static final float LOW_MEMORY_THRESHOLD = 0.1f;
    /** 延迟检查内存 */
    private static final int DELAY_CHECK_MEMORY = 60 * 1000;
    /** 延迟检查是否需要清空缓存 */
    private static final int DELAY_CHECK_NEED_CLEAR_CACHE = 60 * 1000;
    /** 缓存条数 */
    private static final int MAX_NUM_MEM_CACHE = 8;
    /** 缓存大小 */
    private static final int MAX_MEM_CACHE_SIZE = 4 * 1024 * 1024; // 4M
    /** MSG 清除缓存 */
    private static final int MSG_CLEAR_CACHE = 1;
    /** MSG 检查内存 */
    private static final int MSG_CHECK_MEMORY = 2;
    /** 单例 */
    private static BdCacheUtil sInstance;
    /** Thread */
    private Handler mThreadHandler;
    /** Memory缓存 */
    private LruCache<String, Bitmap> mMemCache;

    private BdCacheUtil() {
        // The thread must be started before getLooper, and the handler must exist before the first
        // delayed message is sent at the end of the constructor.
        HandlerThread bitmapThread = new HandlerThread(TAG);
        bitmapThread.start();
        mThreadHandler = new Handler(bitmapThread.getLooper(), this);
        // The cast applies to maxMemory before the division. Example: maxMemory 268435456 (256 MB)
        // gives 33554432 (32 MB), so a high-memory device keeps 32 MB and any other device is
        // capped at the 4 MB limit.
        int memClass = (int) Runtime.getRuntime().maxMemory() / MAX_NUM_MEM_CACHE;
        if (isHighSpeed()) {
            memClass = Math.max(memClass, MAX_MEM_CACHE_SIZE);
        } else {
            memClass = Math.min(memClass, MAX_MEM_CACHE_SIZE);
        }
        mMemCache = new LruCache<String, Bitmap>(memClass) {

            // Sizes are in bytes to match the byte capacity; null values weigh nothing.
            @Override
            public int sizeOf(String key, Bitmap bitmap) {
                if (bitmap == null) {
                    return 0;
                }
                int size;
                try {
                    size = bitmap.getAllocationByteCount();
                } catch (Throwable e) {
                    // getAllocationByteCount 不可用时按行字节数计算
                    size = bitmap.getRowBytes() * bitmap.getHeight();
                }
                return size;
            }

        };
        // Starts the periodic memory check; each run of checkMemory schedules the next one.
        mThreadHandler.sendEmptyMessageDelayed(MSG_CHECK_MEMORY, DELAY_CHECK_MEMORY);
    }

    /**
     * 检查内存
     * */
    private void checkMemory() {
        Runtime rt = Runtime.getRuntime();
        long max = rt.maxMemory();
        long used = rt.totalMemory();
        long free = rt.freeMemory();
        // Heap still obtainable is the headroom above the current heap (max - total) plus the free
        // space inside it.
        long hasFree = max - used + free;

        // Example: max 256 MB, total 240 MB, free 10 MB gives 26 MB, which is above the 25.6 MB
        // threshold, so nothing is cleared.
        if (hasFree < max * LOW_MEMORY_THRESHOLD) {
            BdLog.d(TAG, "checkMemory lowMemory " + max + " , " + hasFree);
            clear();
        }
        // 发送延迟检查操作
        mThreadHandler.removeMessages(MSG_CHECK_MEMORY);
        // With the removal just above, at most one memory check is pending at a time.
        mThreadHandler.sendEmptyMessageDelayed(MSG_CHECK_MEMORY, DELAY_CHECK_MEMORY);
    }

    /**
     * 获得单例
     */
    public static synchronized BdCacheUtil getInstance() {
        // Synchronized, so concurrent first calls create only one instance and one background
        // thread.
        if (sInstance == null) {
            sInstance = new BdCacheUtil();
        }
        return sInstance;
    }

    /**
     * Chooses the larger cache when the MemTotal entry, divided by 1024, exceeds 768; a null map
     * counts as a low-memory device.
     */
    private boolean isHighSpeed() {
        boolean isHighSpeed = false;
        Map<String, Long> memMap = BdMemUtils.getSysMemoryInfo();
        if (memMap != null) {
            long mb = memMap.get("MemTotal:") / 1024;
            if (mb > 768) {
                isHighSpeed = true;
            }
        }
        return isHighSpeed;
    }

    /**
     * 清空内存缓存
     */
    public void clear() {
        if (mMemCache != null) {
            // The cache is about to be empty, so any pending idle clear is dropped.
            mThreadHandler.removeMessages(MSG_CLEAR_CACHE);
            mMemCache.evictAll();
            BdLog.d(TAG, "clear Mem Cache " + mMemCache.toString());
        }
    }

    /**
     * 获取bitmap
     * 
     * @param key key
     * @return Bitmap
     */
    public Bitmap get(String key) {
        Bitmap bitmap = null;
        if (mMemCache != null) {
            // Each lookup restarts the 60-second idle timer before reading, so steady use keeps
            // the cache alive.
            mThreadHandler.removeMessages(MSG_CLEAR_CACHE);
            mThreadHandler.sendEmptyMessageDelayed(MSG_CLEAR_CACHE, DELAY_CHECK_NEED_CLEAR_CACHE);
            bitmap = mMemCache.get(key);
        }
        return bitmap;
    }

    /**
     * On a miss, loads the image for defaultIconResId and caches it under key, so later calls with
     * the same key return that image from the cache.
     */
    public Bitmap getBitmap(String key, int defaultIconResId) {
        Bitmap bitmap = get(key);
        if (bitmap == null) {
            bitmap = BdApplicationWrapper.getInstance().getResources().getImage(defaultIconResId);
            if (bitmap != null) {
                put(key, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Runs on the background thread. Returning true marks the message as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_CLEAR_CACHE:
            clear();
            break;
        case MSG_CHECK_MEMORY:
            checkMemory();
            break;
        default:
            break;
        }
        return true;
    }

    /**
     * 放入缓存
     * 
     * @param key key
     * @param obj Bitmap
     */
    public void put(String key, Bitmap obj) {
        if (mMemCache != null) {
            // LruCache rejects a null key or value with a NullPointerException, and an existing
            // entry under the same key is replaced.
            mMemCache.put(key, obj);
            // 发送延迟清空Message
            mThreadHandler.removeMessages(MSG_CLEAR_CACHE);
            mThreadHandler.sendEmptyMessageDelayed(MSG_CLEAR_CACHE, DELAY_CHECK_NEED_CLEAR_CACHE);
        }
    }

    /**
     * 移除缓存项
     */
    public void remove(String key) {
        // Also restarts the idle timer, like get and put.
        if (mMemCache != null) {
            mThreadHandler.removeMessages(MSG_CLEAR_CACHE);
            mThreadHandler.sendEmptyMessageDelayed(MSG_CLEAR_CACHE, DELAY_CHECK_NEED_CLEAR_CACHE);
            mMemCache.remove(key);
        }
    }

}
