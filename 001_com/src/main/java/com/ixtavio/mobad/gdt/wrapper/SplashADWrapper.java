/*
 * Wraps one SplashAD, forwarding fetchAdOnly and showAd while catching any Throwable and reporting
 * it with the stored service and extras.
 */
package com.ixtavio.mobad.gdt.wrapper;

import android.content.Context;
import android.view.ViewGroup;

import com.ixtavio.mobad.ad.service.IService;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

import java.util.Map;

public class SplashADWrapper {

    private SplashAD mSplashAD;
    private IService mIService;
    private Map<String, String> mExtraMap;

    public SplashADWrapper(Context context, String appId, SplashADListener listener, int fetchDelay, IService serviceRef, Map<String, String> extraMap) {
        // fetchDelay is forwarded as given; this constructor call is not guarded, so its failures
        // propagate.
        mSplashAD = new SplashAD(context, appId, listener, fetchDelay);

        mIService = serviceRef;
        mExtraMap = extraMap;
    }

    public void fetchAdOnly() {
        try {
            mSplashAD.fetchAdOnly();
        } catch (Throwable e) {
            ExceptionUtils.notifyException(e, mIService, mExtraMap);
        }
    }

    /**
     * adContainer is passed through without a null check here.
     */
    public void showAd(ViewGroup adContainer) {
        try {
            mSplashAD.showAd(adContainer);
        } catch (Throwable e) {
            ExceptionUtils.notifyException(e, mIService, mExtraMap);
        }
    }

    /**
     * Exposes the wrapped SplashAD; direct calls on it are not caught or reported.
     */
    public SplashAD getSplashAD(){
        return mSplashAD;
    }
}
