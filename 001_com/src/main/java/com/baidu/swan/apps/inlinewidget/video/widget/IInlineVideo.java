package com.baidu.swan.apps.inlinewidget.video.widget;

import android.content.Context;
import android.view.Surface;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.IInlineWidget;
import com.baidu.webkit.sdk.plugin.ZeusPluginFactory;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * 小程序内部播放器接口提供
 */
public interface IInlineVideo extends IInlineWidget {

    /**
     * Allowed return values of getAuthorizeType(). Retention is SOURCE only, so the check is done
     * by lint and is not available at runtime.
     */
    @IntDef(value = {
            AUTHORIZE_TYPE_IGNORE,
            AUTHORIZE_TYPE_GRANT,
            AUTHORIZE_TYPE_DENY
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface AuthorizeType {
    }

    /**
     * Plain sequential values, not bit flags. A player returns exactly one of them.
     */
    int AUTHORIZE_TYPE_IGNORE = 0x00000000;
    int AUTHORIZE_TYPE_GRANT = 0x00000001;
    int AUTHORIZE_TYPE_DENY = 0x00000002;

    /**
     * Receives player events. Implementations are registered through setInlineVideoListener and
     * returned by getInlineVideoListener.
     */
    interface IInlineVideoListener {

        /**
         * 视频大小改变
         */
        int MEDIA_INFO_VIDEO_SIZE_CHANGE = 2009;

        /**
         * 准备完成
         */
        void onPrepared();

        /**
         * 状态改变
         *
         * @param state
         */
        void onStateChange(int state);

        /**
         * 出现错误
         *
         * @param errorCode
         */
        void onError(int errorCode);

        /**
         * 播放完成
         */
        void onEnded();

        /**
         * 网络状态
         *
         * @param msg
         */
        void onNetStatus(@NonNull String msg);

        /**
         * 视频开始初始化
         *
         * @param source
         */
        void onStartInitStart(String source);

        /**
         * 视频开始初始化结束
         *
         * @param source
         */
        void onStartInitEnd(String source);

        /**
         * 播放中的信息变化
         *
         * @param what
         */
        void onInfo(int what);

        /**
         * 拖动完成
         *
         * @param source
         */
        void onSeekComplete(String source);

        /**
         * 播放中
         *
         * @param playerId
         */
        void onPlayed(String playerId);

        /**
         * 暂停播放
         *
         * @param playerId
         */
        void onPaused(String playerId);

        /**
         * 手动或者异常终止播放
         *
         * @param playerId
         */
        void onRelease(String playerId);

        /**
         * Fired when the video size changes. Callers can then read getVideoWidth and
         * getVideoHeight for the new size.
         */
        void onVideoSizeChanged();
    }

    /**
     * 播放器初始化：包括各个参数初始化，主要是播放器内核相关，创建对应的核和调用方法
     */
    void preOpenVideo();

    /**
     * 播放器创建开始
     */
    void onVideoPreCreateStart();

    /**
     * 播放器创建开始
     */
    void onVideoCreateStart();

    /**
     * 播放器创建成功
     */
    void onVideoPreCreateEnd();

    /**
     * 播放器创建成功
     */
    void onVideoCreateEnd();

    /**
     * 埋点统计
     */
    void onVideoOpenStatistic();

    /**
     * 设置是否使用免流
     *
     * @param use 是否使用
     */
    void setUseFreeFlow(boolean use);

    /**
     * 设置是否静音
     *
     * @param mute true:静音 false:取消静音
     */
    void setMuted(boolean mute);

    /**
     * 设置视频源
     */
    boolean setDataSource(String path, String ua, String cookie, boolean autoPlay);

    /**
     * 异步准备播放
     */
    boolean prepareAsync();

    /**
     * 设置监听器
     *
     * @param listener
     */
    void setInlineVideoListener(@NonNull IInlineVideoListener listener);

    /**
     * 设置播放器速度
     *
     * @param speed
     */
    void setSpeed(float speed);

    /**
     * 设置播放器静音
     *
     * @param mute
     */
    void mute(boolean mute);

    /**
     * 设置播放器位置
     *
     * @param x      左上角x
     * @param y      左上角y
     * @param width  播放器的宽度
     * @param height 播放器的高度
     */
    void updateRect(int x, int y, int width, int height);

    /**
     * 设置播放surface
     *
     * @param surface
     */
    void setSurface(Surface surface);

    /**
     * 最小缓存时间
     *
     * @param second
     */
    void setMinCache(int second);

    /**
     * 最大缓存时间
     *
     * @param second
     */
    void setMaxCache(int second);

    /**
     * 设置阶段信息
     */
    void setStageInfoType(Map<String, Object> extMap);

    /**
     * 开始播放
     */
    void start();

    /**
     * 停止播放/暂停播放
     */
    void pause();

    /**
     * 结束播放
     */
    void release();

    /**
     * 播放至某个位置
     *
     * @param msec
     */
    void seekTo(int msec);

    /**
     * 获取视频总时长
     *
     * @return 单位毫秒
     */
    int getDuration();

    /**
     * 获取当前的播放时长
     *
     * @return 单位毫秒
     */
    int getCurrentPosition();

    /**
     * 得到播放时视频的纵向像素的大小
     *
     * @return videoHeight
     */
    int getVideoHeight();

    /**
     * 得到播放时视频的横向像素的大小
     *
     * @return videoWidth
     */
    int getVideoWidth();

    /**
     * 得到视频编码的横纵比率
     *
     * @return
     */
    int getVideoSarNum();

    /**
     * 得到视频编码的横纵比率
     *
     * @return
     */
    int getVideoSarDen();

    /**
     * 设置首次播放/不播放
     */
    void setFirstPlayStatus(String status);

    /**
     * 是否设置资源成功
     *
     * @return
     */
    boolean isDataSourceSet();

    /**
     * Whether playback is currently in progress.
     */
    boolean isPlaying();

    /**
     * 播放器是否静音
     *
     * @return
     */
    boolean isMuteVideo();

    /**
     * 切换后台
     */
    void goBackground();

    /**
     * 切换至前台
     */
    void goForeground();

    /**
     * 权限控制类型
     *
     * @return AuthorizeType
     */
    @AuthorizeType int getAuthorizeType();

    /**
     * 返回播放器唯一id
     *
     * @return id
     */
    String getPlayerId();

    /**
     * 返回invoker.
     *
     * @return Invoker
     */
    ZeusPluginFactory.Invoker getInvoker();

    /**
     * 设置invoker.
     *
     * @param invoker
     */
    void setInvoker(ZeusPluginFactory.Invoker invoker);

    /**
     * 向外部抛出视频预览/播放器的context(!!请勿随意使用!!)
     *
     * @return Context
     */
    Context getContext();

    /**
     * 监听器管理者
     *
     * @return @IInlineVideoListener
     */
    IInlineVideoListener getInlineVideoListener();
}
