package com.ixtavio.mobad.bservice.config;

import android.content.Context;

/**
 * 控制配置: the app's control switches from the ad server's config; the material cache stays off
 * until a config turns it on.
 */
public class ControlConfig {

    private Context mContext;
    private String mAppId;
    private int mSdkVerCode;
    private int mPlatform;
    private volatile boolean mCacheEnable;

    public synchronized void init(Context context, String appId, int sdkVerCode, int platform) {
        mContext = context.getApplicationContext();
        mAppId = appId;
        mSdkVerCode = sdkVerCode;
        mPlatform = platform;
    }

    /**
     * Whether GDT may start outside the app's main process: no config limits it to the main
     * process, so it may.
     */
    public static boolean isGdtEnableCheckSync(Context context) {
        return true;
    }

    public boolean isCacheEnable() {
        return mCacheEnable;
    }
}
