/*
 * Defines what a video player exposes: its id, duration, position and video size. It also declares
 * single-method listener interfaces for buffering, readiness, progress, seeking, stopping,
 * completion, errors, size changes and screenshots.
 */
package com.syvonix.lib.applet.media.video.player;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

/**
 * VideoPlayer抽象, 定义基本功能
 */
public interface VideoPlayer {

    /**
     * id
     *
     * @return 播放器ID
     */
    String getPlayerId();

    int getDuration();

    int getCurrentPosition();

    int getVideoWidth();

    int getVideoHeight();


    /**
     * 缓冲监听器
     */
    interface BufferingListener {
        /**
         * Every listener receives the player that raised the callback as its first argument, so
         * one listener can serve several players and tell them apart by getPlayerId.
         */
        void onBuffering(@NotNull VideoPlayer vp, int percent);
    }

    /**
     * 播放器准备, 可以进行播放
     */
    interface PreparedListener {
        void onPrepared(@NotNull VideoPlayer vp);
    }

    /**
     * 播放进度监听器
     */
    interface ProgressListener {
        void onProgress(@NotNull VideoPlayer vp, int progress);
    }

    /**
     * seek调用监听器
     */
    interface SeekListener {
        /**
         * Seek reports the target position together with the total duration, so a listener can
         * compute a fraction without querying the player.
         */
        void onSeek(@NotNull VideoPlayer vp, int position, int duration);
    }

    /**
     * 停止监听器
     */
    interface StopListener {
        void onStop(@NotNull VideoPlayer vp);
    }

    /**
     * 播放完成监听器
     */
    interface CompletionListener {
        void onCompletion(@NotNull VideoPlayer vp);
    }

    /**
     * 出现错误
     */
    interface ErrorListener {
        /**
         * The error detail string is not annotated, so treat it as possibly null; what and
         * errorCode arrive as plain ints.
         */
        void onError(@NotNull VideoPlayer vp, int what, int errorCode, String errorDetail);
    }

    /**
     * 尺寸变化回调
     */
    interface SizeChangedListener {
        void onSizeChanged(@NotNull VideoPlayer vp, int videoWidth, int videoHeight);
    }

    /**
     * 截图事件回调
     */
    interface ScreenshotListener {
        /**
         * The bitmap is marked nullable; read it together with the success flag.
         */
        void onScreenshot(@NotNull VideoPlayer vp, boolean success, @Nullable Bitmap bitmap);
    }

}
