/*
 * Facade over SplashAdWrapper, built in the constructor and released through destroyAd; it has no
 * show method of its own.
 */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;
import com.ixtavio.mobad.qa.splashAd.SplashAdWrapper;

/**
 * 开屏广告
 */
public class QGSplashAd {

    private SplashAdWrapper mSplashAdWrapper;

    /**
     * 方法构造方法
     *
     * @param activity 用于加载广告资源的activity
     * @param posId    广告位id
     * @param listener 广告展示生命周期监听器
     * @param params   参数SplashAdParams
     */
    public QGSplashAd(Activity activity, String posId, ISplashAdListener listener, SplashAdParams params) {
        // Passes true as the final argument where QGLandSplashAd passes false; otherwise both
        // build the wrapper the same way.
        mSplashAdWrapper = new SplashAdWrapper(activity, posId, listener, params, true);
    }

    public void destroyAd() {
        mSplashAdWrapper.destroy();
    }

}
