package com.baidu.swan.apps.adaptation.interfaces;

import android.content.Context;

import com.baidu.swan.apps.media.vrvideo.VrVideoPlayerParams;

/**
 * 视频播放器入口
 */
public interface ISwanAppVrVideoPlayer {
    /**
     * 创建视频播放实例
     */
    ISwanAppVrVideoPlayer create();

    /**
     * 视频资源打开
     * @param playerParams 播放参数
     * @param context 上下文
     */
    void open(VrVideoPlayerParams playerParams, Context context);

    /**
     * 更新视频容器信息
     * @param playerParams 播放参数
     */
    void updateVideoContainer(VrVideoPlayerParams playerParams);

    /**
     * 更新内核配置
     * @param playerParams 播放参数
     * @param forceUpdate 是否需要强制更新
     */
    void updatePlayerConfigInternal(VrVideoPlayerParams playerParams, boolean forceUpdate);

    /**
     * 视频开始播放
     */
    void start();

    /**
     * 视频暂停播放
     */
    void pause();

    /**
     * 视频播放结束
     */
    void stop();

    /**
     * 是否静音
     * @param muted 是否静音
     */
    void mute(boolean muted);

    /**
     * 视频seek操作
     * @param positionMs seek的具体位置
     */
    void seekTo(int positionMs);

    /**
     * 恢复播放
     */
    void resume();

    /**
     * 是否播放结束
     * @return boolean
     */
    boolean isEnd();

    /**
     * 是否正在播放
     * @return boolean
     */
    boolean isPlaying();

    /**
     * app退后台事件
     */
    void onBackground();

    /**
     * app回前台事件
     */
    void onForeground();

    /**
     * back键事件
     * @return boolean
     */
    boolean onBackPressed();

    /**
     * 播放器重置操作
     */
    void reset();
}
