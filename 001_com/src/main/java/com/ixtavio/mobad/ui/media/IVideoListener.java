package com.ixtavio.mobad.ui.media;

import com.ixtavio.mobad.common.video.IVideoPlayerListener;

/**
 * @description: 播放视频回调
 *
 */
public interface IVideoListener extends IVideoPlayerListener {

    /**
     * 当前视频播放时间点
     *
     * @param videoId
     * @param videoPositionMs
     */
    public void onVideoPlayProgress(String videoId, long videoPositionMs);
}
