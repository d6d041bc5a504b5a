/*
 * Thin facade over HotSplashAdWrapper: the constructor builds the wrapper from all four arguments,
 * showAd shows it on the given activity, and destroyAd destroys it.
 */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.content.Context;

import com.heytap.msp.mobad.api.listener.IHotSplashListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;
import com.ixtavio.mobad.qa.splashAd.HotSplashAdWrapper;

/**
 * 热开屏广告
 */
public class QGHotSplashAd {
    /**
     * Created once in the constructor and used by both later calls; there is no separate load step
     * here.
     */
    private HotSplashAdWrapper mSplashAdImpl;


    /**
     * 方法构造方法
     *
     * @param context     上下文
     * @param posId       广告位id
     * @param hotListener 广告展示生命周期监听器
     * @param params      参数SplashAdParams
     */
    public QGHotSplashAd(Context context, String posId, IHotSplashListener hotListener, SplashAdParams params) throws NullPointerException {
        mSplashAdImpl = new HotSplashAdWrapper(context, posId, hotListener, params);
    }

    public void showAd(Activity activity) {
        mSplashAdImpl.show(activity);
    }

    public void destroyAd() {
        mSplashAdImpl.destroy();
    }

}
