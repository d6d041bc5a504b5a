/*
 * Video playback callbacks for native advance ads: start, error with a code, and completion.
 */
package com.ixtavio.mobad.ad.nativead;

/**
 * 视频播放事件监听
 */
public interface INativeAdvanceMediaListener {
    void onVideoPlayStart();

    void onVideoPlayError(int errCode, String msg);

    void onVideoPlayComplete();
}
