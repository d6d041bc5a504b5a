/*
 * Exposes the CpuBooster operations as a lazily created singleton that forwards each call to
 * CpuBoosterHelper. Helper failures are caught and passed to CpuStatsUtils.exceptionHandler, and
 * debugEnabled drops them silently, so the booster work never throws to callers. Only an empty
 * business key throws, because it is checked before the try block.
 */
package com.baidu.cpu.booster.service;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.cpu.booster.CpuBooster;
import com.baidu.cpu.booster.CpuBoosterHelper;
import com.baidu.cpu.booster.stats.CpuStatsUtils;

/**
 * Desc: CpuBooster Service
 */
public class CpuBoosterManager implements CpuBooster {

    private static final boolean DEBUG = false;
    private static final String TAG = "CpuBoosterManager";

    /**
     * Volatile so that the unlocked read in getInstance sees a fully constructed instance
     * published by another thread.
     */
    private static volatile CpuBoosterManager sInstance;

    private CpuBoosterManager() {

    }

    /**
     * Rejects null or empty keys with a RuntimeException that reaches the caller.
     */
    private void checkUniqueKey(String uniqueKey) {
        if (TextUtils.isEmpty(uniqueKey)) {
            throw new RuntimeException("business key is unique key of cpu booster and must be not null!");
        }
    }

    /**
     * get instance, singleton
     */
    public static CpuBoosterManager getInstance() {
        if (sInstance == null) {
            synchronized (CpuBoosterManager.class) {
                // This second check under the lock stops two racing threads from each creating an
                // instance.
                if (sInstance == null) {
                    sInstance = new CpuBoosterManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void debugEnabled(boolean enable) {
        try {
            CpuBoosterHelper.debugEnabled(enable);
        } catch (Throwable e) {
        }
    }

    @Override
    public void preInit(Context context) {
        try {
            CpuBoosterHelper.preInit(context);
        } catch (Throwable e) {
            CpuStatsUtils.exceptionHandler("preInit, message = " + e.getMessage(), e);
        }
    }

    @Override
    public void startBooster(Context context, String business) {
        checkUniqueKey(business);
        try {
            // Failures here, including from CpuBoosterHelper.of, are reported with the business
            // key in the message instead of being rethrown.
            CpuBoosterHelper.of(context).startBooster(business);
        } catch (Throwable e) {
            CpuStatsUtils.exceptionHandler("startBooster, business = " + business + ", message = " + e.getMessage(), e);
        }
    }

    @Override
    public void startBooster(Context context, String business, int timeOut) {
        checkUniqueKey(business);
        try {
            CpuBoosterHelper.of(context).startBooster(business, timeOut);
        } catch (Throwable e) {
            CpuStatsUtils.exceptionHandler("startBooster, business = " + business + ", message = " + e.getMessage(), e);
        }
    }
}
