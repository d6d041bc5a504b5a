package com.nearme.play.api;

import android.app.Activity;
import android.view.View;

/**
 * Host-side callbacks for one game card; launchGame and retryGame on GameCard take an
 * implementation of this.
 */
public interface CardFeedback {

    /**
     * 调用界面所属Activity回调
     *
     * @return ：Activity
     */
    Activity getTarget();

    /**
     * 小游戏 gameView 与载体界面关联挂载的回调
     *
     * @param gameView gameView
     */
    void onAttach(View gameView);

    /**
     * 按下返回键询问是否退出，
     * 实现者可在此回调中弹出确认框。
     *
     * @return true 代表前端已经内部处理此事件，框架不再处理，false代表框架处理。
     */
    boolean onQueryExit();

    /**
     * 小游戏已经加载完毕，可以接收玩家输入时的回调
     */
    void onLoadFinish();

    /**
     * 小游戏加载过程中，错误状态回调
     *
     * @param reason ：错误原因
     */
    void onLoadError(int reason);

    /**
     * 小游戏加载进度更新回调
     *
     * @param progress ： 加载进度
     * @param max      ： 加载最大值
     */
    void onLoadProgress(int progress, int max);

    /**
     * 小游戏开始加载时回调，此时可以根据各种加载状态进行初始化
     *
     * @param gameId:    小游戏id
     * @param extraInfo: 外部透传的额外参数
     */
    void onLoadStart(String gameId, String extraInfo);

    /**
     * 获取小游戏游戏信息
     *
     * @param miniGameInfo 小游戏信息（详见：MiniGameInfo）
     */
    void onLoadInfo(MiniGameInfo miniGameInfo);

    /**
     * 音量变更回调
     *
     * @param isMute 用户是否静音
     */
    void onVolumeChange(boolean isMute);

    /**
     * 异常监控回调
     *
     * @param exceptionMsg : 异常message
     */
    void onExceptionMonitored(String exceptionMsg);
}
