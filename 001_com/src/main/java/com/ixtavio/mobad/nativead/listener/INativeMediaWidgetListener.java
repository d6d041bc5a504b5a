package com.ixtavio.mobad.nativead.listener;

import android.view.View;

import com.ixtavio.mobad.cmn.func.utils.AdClickArea;
import com.ixtavio.mobad.core.data.model.data.AdItemData;

import java.util.Map;

/**
 * Description: widget视频播放监听器
 */

public interface INativeMediaWidgetListener {

    /**
     * 开始播放
     */
    void onVideoPlayStart(View parentView, AdItemData adItemData);

    /**
     * 播放完成
     */
    void onVideoPlayComplete(View parentView, AdItemData adItemData);

    /**
     * 播放错误
     */
    void onVideoPlayError(Map<String, String> extra);


    /**
     * 播放暂停
     */
    void onVideoPlayPause(View parentView, AdItemData adItemData, long position);

    /**
     * 播放恢复
     */
    void onVideoPlayResume(View parentView, AdItemData adItemData, long position);

    /**
     * 播放进度更新
     */
    void onVideoPlayProgress(View parentView, AdItemData adItemData, long position);

    /**
     * 视频点击
     */
    void onVideoClick(View parentView , int[] adLogoPosition, long countDownSecnds,  AdClickArea clickArea);
}
