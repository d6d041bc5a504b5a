/*
 * Controls template-ad video: it disables autoplay, pauses, resumes, and registers an
 * INativeTemplateVideoListener for playback events.
 */
package com.ixtavio.mobad.ad.nativead;

public interface IVideoController{

    /**
     * 禁用自动播放
     */
    void disableAutoPlay();

    /**
     * 设置播放监听器
     */
    void setVideoLister(INativeTemplateVideoListener listener);


    /**
     * 暂停
     */
    void pauseVideo();

    /**
     * 继续
     */
    void resumeVideo();


}
