/*
 * Facade over SplashAdWrapper that builds it in the constructor and only offers destroyAd
 * afterwards.
 */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;
import com.ixtavio.mobad.qa.splashAd.SplashAdWrapper;

/**
 * 横屏开屏广告
 */
public class QGLandSplashAd {
    private SplashAdWrapper mSplashAdWrapper;


    /**
     * 方法构造方法
     *
     * @param activity 用于加载广告资源的activity
     * @param posId    广告位id
     * @param listener 广告展示生命周期监听器
     * @param params   参数SplashAdParams
     */
    public QGLandSplashAd(Activity activity, String posId, ISplashAdListener listener, SplashAdParams params) {
        // Passes false as the last argument; QGSplashAd differs only by passing true.
        mSplashAdWrapper = new SplashAdWrapper(activity, posId, listener, params, false);
    }

    public void destroyAd() {
        mSplashAdWrapper.destroy();
    }

}
