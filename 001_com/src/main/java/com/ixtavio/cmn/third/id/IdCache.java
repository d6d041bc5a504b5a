/*
 * Keeps the OUID, DUID and OUID status in volatile static fields, falling back to IdStorage when
 * memory holds nothing. The fetch methods return the current value at once. Until a load has
 * started, they also call loadIds, which asks OpenIdHelper for fresh IDs on a background thread
 * and writes non-empty ones to memory and IdStorage. refreshOuid does the same for the status, but
 * only when five seconds have passed since the last completed sync. A first call may therefore get
 * an empty or stale value, and updated values show up on later calls.
 */
package com.ixtavio.cmn.third.id;

import android.content.Context;
import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;

/**
 * 缓存读取的ID
 */
public class IdCache {
    private static final String tag = "";
    /**
     * An empty string means not yet known, so the fetch methods then read IdStorage.
     */
    private static volatile String ouid = "";
    private static volatile String duid= "";
    private static volatile boolean ouidStatus = false;
    /**
     * Zero-length arrays serve as monitors: duidLock serializes loadIds runs covering both IDs,
     * and ouidLock serializes status refreshes.
     */
    private static final byte[] duidLock = new byte[0];
    private static final byte[] ouidLock = new byte[0];
    /**
     * Milliseconds of the last finished status refresh; zero lets the first refreshOuid call run
     * at once.
     */
    private static volatile long lastSyncTime = 0;
    private static volatile boolean loadStarted = false;

    public static String fetchDuid(Context context) {
        // With a null context the in-memory value is returned as is, possibly empty.
        String realDuid = duid;
        //优先从内存读取，内存中没有时再从本地存储读取
        if (null != context) {
            if (TextUtils.isEmpty(duid)) {
                // The storage result is cached even when empty, so an empty read is repeated on
                // the next call.
                realDuid = IdStorage.readDuid(context);
                duid = realDuid;
            } else {
                realDuid = duid;
            }
        }
        //尚未开始加载时，触发异步加载
        if (!loadStarted) {
            // This runs even with a null context, but loadIds ignores null, so loadStarted stays
            // false and a later call with a context still triggers loading.
            loadIds(context);
        }
        return realDuid;
    }

    public static String fetchOuid(Context context) {
        String realOuid = ouid;
        //优先从内存读取，内存中没有时再从本地存储读取
        if (null != context) {
            if (TextUtils.isEmpty(ouid)) {
                realOuid = IdStorage.readOuid(context);
                ouid = realOuid;
            } else {
                realOuid = ouid;
            }
        }
        //尚未开始加载时，触发异步加载
        if (!loadStarted) {
            loadIds(context);
        }
        return realOuid;
    }

    public static String fetchGuid(Context context) {
        return "";
    }

    public static boolean fetchOuidStatus(Context context) {
        if (null != context) {
            // Unlike the ID getters, this reads storage on every call with a context and
            // overwrites the memory value; with null it returns the last cached status.
            ouidStatus = IdStorage.readOuidStatus(context);
        }
        return ouidStatus;
    }

    /**
     * Synchronized so that concurrent callers do not interleave setting the flag and spawning
     * threads; each call with a context still starts a new thread.
     */
    public static synchronized void loadIds(final Context context) {
        if (null != context) {
            // The thread keeps the application context rather than the caller's possibly
            // short-lived context.
            final Context appContext = context.getApplicationContext();
            loadStarted = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Holding duidLock makes parallel load threads run one after another
                        // instead of overlapping.
                        synchronized (duidLock) {
                            String realOuid = OpenIdHelper.getOuid(appContext);
                            String realDuid = OpenIdHelper.getDuid(appContext);
                            // Empty results are ignored, so a failed lookup does not erase a
                            // previously cached or stored ID.
                            if (!TextUtils.isEmpty(realOuid)) {
                                setOuid(realOuid);
                                IdStorage.saveOuid(appContext, getOuid());
                            }
                            if (!TextUtils.isEmpty(realDuid)) {
                                setDuid(realDuid);
                                IdStorage.saveDuid(appContext, getDuid());
                            }
                        }
                    } catch (Exception e) {
                        LogTool.w(tag, "", e);
                    }
                }
            }).start();
        }
    }

    //距上次同步超过5秒时，异步刷新OUID的OptOut状态
    public static void refreshOuid(final Context context) {
        if (null != context) {
            final Context appContext = context.getApplicationContext();
            // Example: with the last sync at 10,000 ms, a call at 14,999 is skipped and a call at
            // 15,000 starts a refresh; lastSyncTime changes only when the thread finishes, so
            // calls made meanwhile can start more threads.
            if (System.currentTimeMillis() >= (lastSyncTime + 5000L)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            synchronized (ouidLock) {
                                setOuidStatus(OpenIdHelper.getOuidStatus(appContext));
                                IdStorage.saveOuidStatus(appContext, getOuidStatus());
                                // The timestamp is written only after the fetch and save succeed;
                                // if either throws, the next call may retry immediately.
                                setLastSyncTime(System.currentTimeMillis());
                            }
                        } catch (Exception e) {
                            LogTool.w(tag, "", e);
                        }
                    }
                }).start();
            }
        }
    }

    public static String getDuid() {
        return duid;
    }

    public static String setDuid(String duid) {
        IdCache.duid = duid;
        return duid;
    }

    public static String getOuid() {
        return ouid;
    }

    public static String setOuid(String ouid) {
        IdCache.ouid = ouid;
        return ouid;
    }

    public static boolean getOuidStatus() {
        return ouidStatus;
    }

    public static boolean setOuidStatus(boolean ouidStatus) {
        IdCache.ouidStatus = ouidStatus;
        return ouidStatus;
    }

    public static String getTag() {
        return tag;
    }

    public static byte[] getDuidLock() {
        return duidLock;
    }

    public static byte[] getOuidLock() {
        return ouidLock;
    }

    public static long setLastSyncTime(long lastSyncTime) {
        IdCache.lastSyncTime = lastSyncTime;
        return lastSyncTime;
    }
}
