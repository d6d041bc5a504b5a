/*
 * Supplies the splash skip view, the views that accept skip clicks, and a callback receiving the
 * remaining countdown milliseconds.
 */
package com.ixtavio.mobad.ad.splash;

import android.view.View;

import java.util.List;

public interface ISplashSkipView {

    /**
     * 获取跳过视图
     *
     * @return 跳过视图
     */
    public View getSplashSkipView();

    /**
     * 获取跳过视图可点击区域
     */
    public List<View> getSkipClickViews();

    /**
     * 开屏广告的倒计时回调
     */
    public void onSkipCountDown(int millisUntilFinished);
}
