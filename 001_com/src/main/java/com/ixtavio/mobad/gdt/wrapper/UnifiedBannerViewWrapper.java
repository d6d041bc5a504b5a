/*
 * Wraps one UnifiedBannerView built from an Activity and a GDTSmallBanner listener; destroy,
 * loadAD and setRefresh each catch any Throwable and report it through ExceptionUtils with the
 * stored service and extras.
 */
package com.ixtavio.mobad.gdt.wrapper;

import android.app.Activity;

import com.ixtavio.mobad.ad.service.IService;
import com.ixtavio.mobad.gdt.GDTSmallBanner;
import com.qq.e.ads.banner2.UnifiedBannerView;

import java.util.Map;

public class UnifiedBannerViewWrapper {

    private UnifiedBannerView mUnifiedBannerView;
    private IService mIService;
    private Map<String, String> mExtraMap;

    public UnifiedBannerViewWrapper(Activity activity, String appId, GDTSmallBanner.UnifiedBannerADListenerWrapper unifiedBannerADListener,
                                    IService serviceRef, Map<String, String> extraMap) {
        // Unguarded, so a failure creating the view reaches the caller instead of the report path.
        mUnifiedBannerView = new UnifiedBannerView(activity, appId, unifiedBannerADListener);

        mIService = serviceRef;
        mExtraMap = extraMap;
    }

    /**
     * A failure during destroy is reported like any other, so the caller continues normally.
     */
    public void destroy() {
        try {
            mUnifiedBannerView.destroy();
        } catch (Throwable e) {
            ExceptionUtils.notifyException(e, mIService, mExtraMap);
        }
    }

    public void loadAD() {
        try {
            mUnifiedBannerView.loadAD();
        } catch (Throwable e) {
            ExceptionUtils.notifyException(e, mIService, mExtraMap);
        }
    }

    public void setRefresh(int interval) {
        try {
            mUnifiedBannerView.setRefresh(interval);
        } catch (Throwable e) {
            ExceptionUtils.notifyException(e, mIService, mExtraMap);
        }
    }

    /**
     * Returns the raw view; calls made on it directly bypass the catch-and-report path.
     */
    public UnifiedBannerView getUnifiedBannerView() {
        return mUnifiedBannerView;
    }
}
