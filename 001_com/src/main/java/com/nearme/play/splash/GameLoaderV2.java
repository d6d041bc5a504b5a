package com.nearme.play.splash;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Contract of a game loading screen. STATUS values are ordered, and SGameLoadPageV2 uses that
 * order: render and later states block a second URL render. FROM values are passed to hideLoading
 * to record why the screen was hidden.
 */
public interface GameLoaderV2 {

    /**
     * 处于准备状态
     */
    int STATUS_READY = 0;

    /**
     * 处于进度状态
     */
    int STATUS_PROGRESS = 1;

    /**
     * 处于渲染状态
     */
    int STATUS_RENDER = 2;

    /**
     * 处于错误状态
     */
    int STATUS_ERROR = 3;

    /**
     * 处于结束状态
     */
    int STATUS_FINISH = 4;

    /**
     * 来自渲染检查
     */
    int FROM_RENDER_CHECK = 5;

    /**
     * 来自cp调用
     */
    int FROM_CP_INVOKE = 6;

    /**
     * 来自超过指定时间调用
     */
    int FROM_TIMEOUT_INVOKE = 7;


    /**
     * loading错误
     */
    void errorLoading(int retCode);

    /**
     * 获取 loading 流程隐藏来源
     * @return 隐藏来源
     */
    int getHideFrom();

    /**
     * 获取loading状态
     * @return 状态
     */
    int getLoadingStatus();

    /**
     * 获取最大进度值
     * @return 进度
     */
    int getMaxProgress();

    /**
     * 获取当前进度值
     * @return 进度
     */
    int getProgress();

    /**
     * 隐藏Loading过程
     * @param hideFrom 隐藏来源
     */
    void hideLoading(int hideFrom);

    /**
     * 渲染图像
     * @param loadingBackgroundImage 背景图
     * @param needBlur 是否需要蒙版
     */
    void renderFrameLoading(String loadingBackgroundImage, boolean needBlur);

    /**
     * 重置loading
     */
    void reset();

    /**
     * 设置最大进度
     * @param maxProgress 进度
     */
    void setMaxProgress(int maxProgress);

    /**
     * 设置进度
     * @param progress 进度
     */
    void setProgress(int progress);

    /**
     * 设置loading错误,重试
     * @param listener 事件
     */
    void setRetry(View.OnClickListener listener);

    /**
     * loading 展示
     * @param name 名称
     * @param iconUrl icon地址
     */
    void showLoading(String name, String iconUrl);

    /**
     * 更新loading 信息
     * @param name 应用名
     * @param iconUrl 应用 icon 地址
     */
    void updateLoading(String name, String iconUrl);

    /**
     * 渲染图像
     * @param loadingBackgroundDrawable 渲染drawable
     */
    void renderFrameLoading(Drawable loadingBackgroundDrawable);

}
