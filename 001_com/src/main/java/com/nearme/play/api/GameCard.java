package com.nearme.play.api;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.nearme.play.context.SdkCallback;
import com.nearme.play.router.RouterParams;

/**
 * 与游戏消息流卡片交互的入口。
 * <p>
 * 提供了消息流载体向游戏卡片传递生命周期，启动，恢复游戏等交互回调。
 */
public interface GameCard {

    /**
     * 启动指定包名的游戏卡片
     *
     * @param launchParams 卡片启动参数 （详细参考 RouterParams)
     * @param feedback     卡片加载结果
     */
    void launchGame(RouterParams launchParams, CardFeedback feedback);

    /**
     * 重新加载游戏
     */
    void retryGame();

    /**
     * 游戏报错后重启
     * @param launchParams 启动参数
     * @param feedback 卡片加载结果
     */
    void retryGame(RouterParams launchParams, CardFeedback feedback);

    /**
     * 获取静音状态
     *
     * @return true 为静音，false为非静音
     */
    boolean isMute();

    /**
     * 设置游戏静音状态
     *
     * @param on true : 静音， false： 取消静音
     */
    void mute(boolean on);

    /**
     * 预加载游戏包信息，用于准备游戏资源。
     *
     * @param app         所属 app 上下文
     * @param gamePkgName 游戏 package name
     * @param callback    游戏加载回调 （详细参考 SdkCallback)
     */
    void preLoadGame(Context app, String gamePkgName, SdkCallback callback);

    /**
     * 预加载游戏核心，用于准备游戏核心包。
     *
     * @param callback 核心加载回调 （详细参考 SdkCallback)
     */
    void preLoadCore(SdkCallback callback);

    /**
     * 准备广告试玩游戏信息，包含游戏状态、游戏信息、游戏大小等
     *
     * @param adTrialGameInfo 广告试玩游戏信息
     */
    void prepareAdTrialGameInfo(AdTrialGameInfo adTrialGameInfo);

    /**
     * 退出游戏，用于载体界面用户退出操作或其他方式关闭游戏时对游戏的退出。
     */
    void exitGame();

    /**
     * 载体生命周期回调
     */
    void handleActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Host Activity lifecycle hooks; the carrier forwards each of these from its own callback of
     * the same name.
     */
    void handleResume();

    void handlePause();

    void handleDestroy();

    void handleStart();

    void handleStop();

    /**
     * The arrays come straight from the Activity permission callback and match each other index by
     * index.
     */
    void handleRequestPermissionsResult(int requestCode, String[] permissions,
                                        int[] grantResults);

    void handleConfigurationChanged(Configuration newConfig);
}
