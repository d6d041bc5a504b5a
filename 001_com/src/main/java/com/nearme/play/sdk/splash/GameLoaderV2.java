/*
 * Declares the contract a game loading page meets: a frame or icon loading screen, progress, hide,
 * reset, error and age-level display, and render-timeout handling. Event carries callbacks back to
 * the host for load finish or error, retry, restart, splash ad state and render timeout. The
 * constants name loading statuses, error codes and hide reasons.
 */
package com.nearme.play.sdk.splash;

import android.graphics.drawable.Drawable;

public interface GameLoaderV2 {

    String RPK_URL = "hap://app/com.nearme.quickgame";

    /**
     * Status values, paired by name with getLoadingStatus.
     */
    int STATUS_READY = 0;
    int STATUS_PROGRESS = 1;
    int STATUS_RENDER = 2;
    int STATUS_ERROR = 3;
    int STATUS_FINISH = 4;

    /**
     * 初始化runtime失败
     */
    int ERROR_RUNTIME_INIT = 100;

    /**
     * 下载游戏包失败
     */
    int ERROR_DOWNLOAD = 101;

    /**
     * 安装游戏包失败
     */
    int ERROR_INSTALL = 102;

    /**
     * 游戏启动失败
     */
    int ERROR_GAME_START = 103;

    /**
     * 游戏不可用
     */
    int ERROR_GAME_UNAVAILABLE = 104;

    /**
     * 游戏包下线
     */
    int ERROR_GAME_PACKAGE_OFFLINE = 105;

    /**
     * 游戏渲染失败
     */
    int ERROR_GAME_RENDER = 106;

    /**
     * 被 CP 调用，隐藏
     */
    int HIDE_FROM_CP_INVOKE = 6;

    /**
     * 渲染检查隐藏
     */
    int HIDE_FROM_RENDER_CHECK = 5;

    /**
     * 超时调用，隐藏
     */
    int HIDE_FROM_TIMEOUT_INVOKE = 7;

    /**
     * 页面 onDestroy 资源回收隐藏
     */
    int HIDE_FROM_ON_DESTROY = 8;

    void renderFrameLoading(String url, boolean isFile);

    void renderFrameLoading(Drawable drawable);

    void showLoading(String appName, String iconUrl);

    void updateLoading(String appName, String iconUrl);

    int getMaxProgress();

    void setMaxProgress(int maxProgress);

    int getProgress();

    void setProgress(int progress);

    void createGameCustomizeLoading();

    /**
     * GameLoadPageProxy posts this and the other UI calls to its parent view, so implementations
     * receive them on that view's thread.
     */
    void hideLoading(int from);

    void reset();

    void errorLoading(int errorCode);

    void setAgeLevel(int age);

    void hideLoadingByGLRenderLoading();

    void onGLRenderLoadingFinish();

    void cancelRenderTimeout();

    Event getEvent();

    int getLoadingStatus();

    int getHideFrom();

    /**
     * Reached through getEvent. GameLoadPageProxy calls the three splash ad methods from its ad
     * listener, and skips them while getEvent returns null.
     */
    interface Event {

        void onLoadFinish(int status);

        void onLoadError(int errorCode);

        void onRequestRetry();

        void onRequestRestartGame();

        void onSplashAdShow();

        void onSplashAdDismiss();

        void onSplashAdFailed();

        void onRenderTimeout();

    }
}
