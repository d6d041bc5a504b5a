/*
 * Wraps the SDK's ad manager so version lookups never throw and each created native loader carries
 * the service and extras used for exception reporting.
 */
package com.ixtavio.mobad.tt.wrapper;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.ad.service.IService;

import java.util.Map;

public class TTAdManagerWrapper {

    private static final String TAG = "TTAdManagerWrapper";

    private final TTAdManager mTTAdManager;

    public TTAdManagerWrapper(TTAdManager ttAdManager) {
        mTTAdManager = ttAdManager;
    }

    /**
     * Returns an empty string when the manager is null or the call throws.
     */
    public String getSDKVersion() {
        String sdkVersion = "";
        try {
            if (mTTAdManager != null) {
                sdkVersion = mTTAdManager.getSDKVersion();
            }
        } catch (Throwable t) {
            LogTool.e(TAG, t);
        }
        return sdkVersion;
    }

    /**
     * The extras passed here are what the new loader attaches to each of its exception reports.
     */
    public TTAdNativeWrapper createAdNative(Context context, IService iService, Map<String, String> extraMap) {
        return new TTAdNativeWrapper(mTTAdManager.createAdNative(context), iService, extraMap);
    }
}
