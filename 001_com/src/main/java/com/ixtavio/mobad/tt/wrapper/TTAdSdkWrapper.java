/*
 * Static guards around the SDK's init, readiness, start and manager lookup calls, reporting thrown
 * errors through ExceptionUtils with the given service and extras and returning false where a
 * boolean is expected.
 */
package com.ixtavio.mobad.tt.wrapper;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ixtavio.mobad.ad.service.IService;

import java.util.Map;

public class TTAdSdkWrapper {
    /**
     * Returns the SDK's own result on success and false if init throws.
     */
    public static boolean init(Context context, TTAdConfig config, IService iService, Map<String, String> extraMap) {
        boolean init = false;
        try {
            return TTAdSdk.init(context, config);
        } catch (Throwable t) {
            ExceptionUtils.notifyException(t, iService, extraMap);
        }
        return init;
    }

    public static boolean isSdkReady(IService iService, Map<String, String> extraMap) {
        boolean isSdkReady = false;
        try {
            isSdkReady = TTAdSdk.isSdkReady();
        } catch (Throwable t) {
            ExceptionUtils.notifyException(t, iService, extraMap);
        }
        return isSdkReady;
    }

    public static void start(TTAdSdk.Callback callback, IService iService, Map<String, String> extraMap) {
        try {
            TTAdSdk.start(callback);
        } catch (Throwable t) {
            ExceptionUtils.notifyException(t, iService, extraMap);
        }
    }

    /**
     * Each call builds a new wrapper; an exception thrown here reaches the caller, and
     * ExceptionUtils.getSdkVersion catches it and uses an empty version.
     */
    public static TTAdManagerWrapper getAdManager() {
        return new TTAdManagerWrapper(TTAdSdk.getAdManager());
    }
}
