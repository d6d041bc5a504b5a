/*
 * Holds process-wide environment settings in static atomics: a debug flag, a region and a
 * keyguard-handling flag. setEnv must run before the first isDebug call, because isDebug itself
 * calls setEnv with false and CN, which fixes the debug flag and, if still unset, the region.
 */
package com.ixtavio.cmn.env;

import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class Envirenment {
    public static final String REGION_OF_CN = "CN";
    private static AtomicBoolean mHasInit = new AtomicBoolean(false);
    private static volatile boolean mDebug = false;
    private static AtomicReference<String> mRegion = new AtomicReference<>(null);
    private static AtomicBoolean mNeedKeyguardHandle = new AtomicBoolean(false);



    /**
     * 获取区域
     * @return 已配置的区域;未配置时返回 {@link #REGION_OF_CN}
     */
    public static String getRegion() {
        String region = mRegion.get();
        if (TextUtils.isEmpty(region)) {
            return REGION_OF_CN;
        }
        return  region;
    }

    /**
     * 为通用组件配置是否为debug环境
     * @return 是否为debug环境
     */
    public static boolean isDebug() {
        setEnv(false, REGION_OF_CN);//外部不配置，自己填充
        return mDebug;
    }

    public static boolean isKeyguardHandle() {
        return mNeedKeyguardHandle.get();
    }

    public static void setNeedKeyguardHandle() {
        mNeedKeyguardHandle.compareAndSet(false, true);
    }
    /**
     * 配置环境,只有首次配置生效
     * demo如下：<br>
     * Envirenment.setEnv(true, Envirenment.REGION_OF_CN);<br>
     * @param isDebug 是否为debug模式
     * @param region 区域;如果传null表示使用默认配置
     */
    public static void setEnv(boolean isDebug, String region) {
        if (mHasInit.compareAndSet(false, true)) {
            mDebug = isDebug;
        }
        // Region is stored only while it is still null, so a null argument leaves it open for a
        // later call, while an empty string fixes it and getRegion then still returns CN.
        mRegion.compareAndSet(null, region);
    }

}
