/*
 * Splash ad for hot starts, where the host triggers display in an Activity.
 */
package com.ixtavio.mobad.ad.splash;

import android.app.Activity;

public interface IHotSplashAd extends ISplashAd {
    /**
     * 热启动广告对象，需要宿主触发对广告资源的展示过程。
     * @param activity 宿主界面。
     */
    void showAd(Activity activity);
}
