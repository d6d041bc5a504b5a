/*
 * Wraps one UnifiedInterstitialAD and forwards its load, show, close, destroy and video-duration
 * calls, each inside a try that catches any Throwable and reports it through ExceptionUtils with
 * the stored service and extras. Loading and showing come as a normal pair and a full-screen pair;
 * the wrapper does not enforce which pair the caller uses or in what order.
 */
package com.ixtavio.mobad.gdt.wrapper;

import android.app.Activity;

import com.ixtavio.mobad.ad.service.IService;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;

import java.util.Map;

public class UnifiedInterstitialADWrapper {

    private UnifiedInterstitialAD mUnifiedInterstitialAD;
    private IService mIService;
    private Map<String, String> mExtraMap;

    public UnifiedInterstitialADWrapper(Activity activity, String appId, UnifiedInterstitialADListener unifiedInterstitialADListener, IService serviceRef, Map<String, String> extraMap) {
        // Not guarded, so constructor failures propagate to the caller unreported.
        mUnifiedInterstitialAD = new UnifiedInterstitialAD(activity, appId, unifiedInterstitialADListener);

        mIService = serviceRef;
        mExtraMap = extraMap;
    }


    /**
     * Failures here are reported, not rethrown, so callers of close, destroy and the rest get no
     * signal that the call failed.
     */
    public void close(){
        try{
            mUnifiedInterstitialAD.close();
        }catch (Throwable e){
            ExceptionUtils.notifyException(e,mIService,mExtraMap);
        }
    }

    public void destroy(){
        try{
            mUnifiedInterstitialAD.destroy();
        }catch (Throwable e){
            ExceptionUtils.notifyException(e,mIService,mExtraMap);
        }
    }

    public void loadAD(){
        try{
            mUnifiedInterstitialAD.loadAD();
        }catch (Throwable e){
            ExceptionUtils.notifyException(e,mIService,mExtraMap);
        }
    }

    public void loadFullScreenAD(){
        try{
            mUnifiedInterstitialAD.loadFullScreenAD();
        }catch (Throwable e){
            ExceptionUtils.notifyException(e,mIService,mExtraMap);
        }
    }

    /**
     * duration is forwarded as given; this class applies no bounds.
     */
    public void setMaxVideoDuration(int duration){
        try{
            mUnifiedInterstitialAD.setMaxVideoDuration(duration);
        }catch (Throwable e){
            ExceptionUtils.notifyException(e,mIService,mExtraMap);
        }
    }

    public void show(Activity activity){
        try {
            mUnifiedInterstitialAD.show(activity);
        }catch (Throwable e){
            ExceptionUtils.notifyException(e,mIService,mExtraMap);
        }
    }

    public void showFullScreenAD(Activity activity){
        try{
            mUnifiedInterstitialAD.showFullScreenAD(activity);
        }catch (Throwable e){
            ExceptionUtils.notifyException(e,mIService,mExtraMap);
        }
    }

    /**
     * Returns the wrapped object; direct calls on it skip reporting.
     */
    public UnifiedInterstitialAD getUnifiedInterstitialAD() {
        return mUnifiedInterstitialAD;
    }
}
