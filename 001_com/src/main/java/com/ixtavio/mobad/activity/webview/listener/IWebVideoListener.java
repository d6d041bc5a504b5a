/*
 * Callbacks for video playback inside a web page: start, progress, completion, error with a string
 * map of details, user pause and other pause (both with play time in milliseconds), and close.
 */
package com.ixtavio.mobad.activity.webview.listener;

import java.util.Map;

public interface IWebVideoListener {
    /**
     * 视频播放开始
     */
    public void onWebViewVideoStart();

    /**
     * 视频播放进度
     */
    public void onWebViewVideoProgress(long positionMills);

    /**
     * 视频播放完毕
     */
    public void onWebViewVideoComplete();

    /**
     * 视频播放失败
     */
    public void onWebViewVideoError(Map<String, String> extra);

    /**
     * 视频被用户暂停事件
     */
    public void onWebViewVideoUserPause(long playTimeMills);

    /**
     * 视频停止事件
     */
    public void onWebViewVideoPause(long playTimeMills);
    
    /**
     * 视频关闭事件
     */
    public void onWebViewVideoClose();
}
