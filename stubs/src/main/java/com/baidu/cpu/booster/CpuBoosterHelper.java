// Stand-in for com.baidu.cpu.booster.CpuBoosterHelper of Baidu's CPU booster library (no registry
// serves it). The library raises the CPU frequency through the vendor's native booster; this plain
// stand-in keeps each business's boost deadline and does not touch the CPU.
package com.baidu.cpu.booster;

import android.content.Context;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public final class CpuBoosterHelper {
    private static final int DEFAULT_TIMEOUT_MS = 3000;
    private static volatile boolean sDebug;
    private static volatile CpuBoosterHelper sInstance;

    private final Map<String, Long> mBoostUntil = new HashMap<>();

    private CpuBoosterHelper() {
    }

    public static void debugEnabled(boolean enable) {
        sDebug = enable;
    }

    public static void preInit(Context context) {
        of(context);
    }

    public static CpuBoosterHelper of(Context context) {
        if (sInstance == null) {
            synchronized (CpuBoosterHelper.class) {
                if (sInstance == null) {
                    sInstance = new CpuBoosterHelper();
                }
            }
        }
        return sInstance;
    }

    public void startBooster(String business) {
        startBooster(business, DEFAULT_TIMEOUT_MS);
    }

    public synchronized void startBooster(String business, int timeOut) {
        mBoostUntil.put(business, SystemClock.uptimeMillis() + timeOut);
    }
}
