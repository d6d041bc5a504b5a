/*
 * Contract between the native media widget and the code that shows the ad. The video... methods
 * are callbacks raised as playback changes. showInitCover, the two play methods, pause, resume,
 * release, volume switching and getMediaView are commands passed down to the widget.
 */
package com.ixtavio.mobad.nativead.presenter.nt;

import android.view.View;

import com.ixtavio.mobad.cmn.func.utils.AdClickArea;
import com.ixtavio.mobad.core.data.model.data.AdItemData;

import java.util.Map;

public interface INativeMediaPresenter {

    /**
     * 视频播放的开始、暂停时的回调
     * @param view
     * @param adItemData
     */
    void videoPlayStart(View view, AdItemData adItemData);
    void videoPlayError(Map<String, String> map);
    void videoPlayResume(View view, AdItemData adItemData, long time);
    void videoPlayPause(View view, AdItemData adItemData,long time);
    void videoPlayProgress(View view, AdItemData adItemData,long time);
    /**
     * pos and clickArea come from the widget's click event and are forwarded unchanged, together
     * with the time it reports.
     */
    void videoClick(View view, int[] pos, long time, AdClickArea clickArea);

    /**
     * 视频播放完成后的视频渲染时的回调
     * @param view
     * @param adItemData
     */
    void videoPlayComplete(View view, AdItemData adItemData);

    /**
     * 视频播放行为相应的item数据渲染
     * @param adItemData
     */
    void showInitCover(AdItemData adItemData);

    /**
     * 播放前必须走这个方法，需要检查当前是否绘制视频
     * @param adItemData
     * @param usePlayer
     */
    void playVideo(AdItemData adItemData, String usePlayer);
    void playVideoWithoutCheckPlaying(AdItemData adItemData, String usePlayer);

    void pauseVideo();
    void resumeVideo();
    void releaseVideo();
    void switchVolumeStatus(boolean enable);
    View getMediaView();


}
