/*
 * Video playback callbacks for content ads: start, stop, completion, and errors reported as a
 * message only.
 */
package com.ixtavio.mobad.ad.content;

public interface IContentMediaListener {
    /**
     * 视频播放开始
     */
    void onVideoPlayStart();

    /**
     * 视频播放暂停事件
     */
    void onVideoPlayStop();

    /**
     * 视频播放完成事件
     */
    void onVideoPlayComplete();

    /**
     * 视频播放出现错误事件
     */
    void onVideoPlayError(String msg);
}
