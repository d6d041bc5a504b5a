package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.ErrorCode;
import com.heytap.msp.mobad.api.ProxyManager;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;
import com.ixtavio.cmn.an.ext.StringTool;
import com.ixtavio.mobad.ad.splash.ISplashAd;

/**
 * 横屏开屏广告: the landscape splash, fetched as soon as it is made, within the params' fetch timeout; its events reach the
 * caller's listener.
 */
public class LandSplashAd {
    private ISplashAd mSplashAdImpl;

    public LandSplashAd(Activity activity, String posId, ISplashAdListener listener, SplashAdParams params) {
        SplashAd.SplashAdListenerWrapper wrapper = new SplashAd.SplashAdListenerWrapper(listener);
        if (activity == null || StringTool.isNullOrEmpty(posId) || params == null) {
            wrapper.onAdFailed(ErrorCode.CODE_REQUEST_PARAMS_ERROR, "activity, posId or params is null.");
            return;
        }
        mSplashAdImpl = ProxyManager.getInstance().createLandSplashAd(activity, posId, wrapper,
                new com.ixtavio.mobad.ad.splash.SplashAdParams(params.fetchTimeout, null));
        mSplashAdImpl.load((int) params.fetchTimeout);
    }

    public void destroyAd() {
        if (mSplashAdImpl != null) {
            mSplashAdImpl.destroyAd();
        }
    }
}
