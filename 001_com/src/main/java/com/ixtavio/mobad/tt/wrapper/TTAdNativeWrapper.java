/*
 * Forwards each ad load request to the SDK's native loader, turning any Throwable from the call
 * into a report through ExceptionUtils with the service and extras given at construction. A null
 * loader makes every load a silent no-op. Only errors thrown synchronously by the load call are
 * caught; results and failures delivered later through the listener go straight to the caller's
 * listener.
 */
package com.ixtavio.mobad.tt.wrapper;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.ixtavio.mobad.ad.service.IService;

import java.util.Map;

public class TTAdNativeWrapper {

    private TTAdNative mTTAdNative;

    /**
     * May be null; notifyException then reports only the cause and stack trace.
     */
    private Map<String, String> mExtraMap;

    private IService mService;

    public TTAdNativeWrapper(TTAdNative ttAdNative, IService iService, Map<String, String> extraMap) {
        mTTAdNative = ttAdNative;
        mService = iService;
        mExtraMap = extraMap;
    }

    /**
     * Catching Throwable rather than Exception keeps Errors from the SDK call, not just
     * exceptions, from reaching the caller; they are reported instead.
     */
    public void loadBannerExpressAd(AdSlot adSlot, TTAdNative.NativeExpressAdListener nativeExpressAdListener) {
        try {
            if (mTTAdNative != null) {
                mTTAdNative.loadBannerExpressAd(adSlot, nativeExpressAdListener);
            }
        } catch (Throwable t) {
            ExceptionUtils.notifyException(t, mService, mExtraMap);
        }
    }

    public void loadFeedAd(AdSlot adSlot, TTAdNative.FeedAdListener feedAdListener) {
        try {
            if (mTTAdNative != null) {
                mTTAdNative.loadFeedAd(adSlot, feedAdListener);
            }
        } catch (Throwable t) {
            ExceptionUtils.notifyException(t, mService, mExtraMap);
        }
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, TTAdNative.FullScreenVideoAdListener fullScreenVideoAdListener) {
        try {
            if (mTTAdNative != null) {
                mTTAdNative.loadFullScreenVideoAd(adSlot, fullScreenVideoAdListener);
            }
        } catch (Throwable t) {
            ExceptionUtils.notifyException(t, mService, mExtraMap);
        }
    }

    public void loadRewardVideoAd(AdSlot adSlot, TTAdNative.RewardVideoAdListener rewardVideoAdListener) {
        try {
            if (mTTAdNative != null) {
                mTTAdNative.loadRewardVideoAd(adSlot, rewardVideoAdListener);
            }
        } catch (Throwable t) {
            ExceptionUtils.notifyException(t, mService, mExtraMap);
        }
    }

    /**
     * The timeout is passed through unchanged to the SDK splash loader.
     */
    public void loadSplashAd(AdSlot adSlot, TTAdNative.CSJSplashAdListener csjSplashAdListener, int timeout) {
        try {
            if (mTTAdNative != null) {
                mTTAdNative.loadSplashAd(adSlot, csjSplashAdListener, timeout);
            }
        } catch (Throwable t) {
            ExceptionUtils.notifyException(t, mService, mExtraMap);
        }
    }
}
