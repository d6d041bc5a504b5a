/*
 * Template-ad video callbacks, registered through IVideoController.setVideoLister: start, pause,
 * resume and completion.
 */
package com.ixtavio.mobad.ad.nativead;

public interface INativeTemplateVideoListener {
    /**
     * 视频播放时触发
     */
    void onVideoStart();

    /**
     * 视频暂停时触发
     */
    void onVideoPause();

    /**
     * 视频重新播放时触发
     */
    void onVideoResume();


    /**
     * 视频播放完成时触发
     */
    void onVideoComplete();
}
