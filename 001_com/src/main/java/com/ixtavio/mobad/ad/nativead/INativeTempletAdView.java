/*
 * Rendered native template ad that also takes part in bidding through IRank. Callers can render
 * it, get its view and video controller, bind their own data with setTag and getTag, report app
 * installs by package name, and destroy it; getBidId returns the bid response id.
 */
package com.ixtavio.mobad.ad.nativead;

import android.view.View;

import com.ixtavio.mobad.ad.IRank;

public interface INativeTempletAdView extends IRank {

    public static final String TAG = "INativeTempletAdView";

    /**
     * 获取视频控制器
     */
    IVideoController getVideoController();

    /**
     * 获取广告渲染view
     */
    View getAdView();

    /**
     * 渲染广告
     */
    void render();


    /**
     * 销毁广告
     */
    void destroy();

    /**
     * 获取原始广告数据
     */
    Object getAdData();


    /**
     * 通知app安装完成
     * @param pkgName 应用包名
     */
    void notifyInstallCompletedEvent(String pkgName);

    /**
     * 获取竞价广告响应的bid_id
     * @return String
     */
    String getBidId();

    /**
     * 将数据与信息流模板绑定
     */
    void setTag(Object tag);

    /**
     * 获取数据
     */
    Object getTag();
}
