package com.ixtavio.mobad.ad.splash;

import android.view.View;

import com.ixtavio.mobad.ad.IAd;

/**
 * 开屏广告对象接口。
 */
public interface ISplashAd extends IAd {

    /**
     * 开屏logo图片高度占比。
     */
    float SPLASH_LOGO_IMG_HEIGHT_IN_SCALE = 0.3778F;

    /**
     * 获取开屏视图，该视图填充到宿主的主界面里。
     * @return 开屏视图。
     */
    public View getSplashView();

    /**
     * 获取一个继续播放广告资源动画的互联互动视图，该视图由宿主放在合适的位置。
     * @return 开屏互联互动视图。
     */
    public View getZoomOutView();

    /**
     * 代表互联互动视图开始展示动画。
     */
    public void zoomOutAnimationStart();

    /**
     * 代表互联互动视图已经完成广告动画的展示。
     */
    public void zoomOutAnimationFinish();
    /**
     * 获取是否开启互动效果
     * @return 互动效果
     * */
    public boolean isSupportZoomOut();
}
