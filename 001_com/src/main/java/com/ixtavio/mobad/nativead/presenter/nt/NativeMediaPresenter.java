/*
 * Connects the media widget to an outside listener. Commands from the caller go straight to the
 * widget. The widget's playback events come back here and are passed to the listener, along with
 * the ad data the widget recorded when play was requested. The presenter and the widget hold
 * references to each other, and both links are set up in the constructor.
 */
package com.ixtavio.mobad.nativead.presenter.nt;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.ixtavio.mobad.cmn.func.utils.AdClickArea;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.nativead.listener.INativeMediaWidgetListener;
import com.ixtavio.mobad.nativead.widget.nt.INativeMediaWidget;
import com.ixtavio.mobad.nativead.widget.nt.NativeNativeMediaWidget;

import java.util.Map;

public class NativeMediaPresenter implements INativeMediaPresenter{

    private INativeMediaWidget mINativeMediaWidget;
    private INativeMediaWidgetListener mINativeMediaWidgetListener;

    /**
     * The listener should be non-null, because every callback except videoPlayResume calls it
     * without a check.
     */
    public NativeMediaPresenter(Context context, INativeMediaWidgetListener listener, FrameLayout frameLayout){
        // Passing this lets the widget send its playback events back into this presenter; the
        // widget in turn creates the creative that draws into frameLayout.
        mINativeMediaWidget = new NativeNativeMediaWidget(context, this, frameLayout);
        mINativeMediaWidgetListener = listener;
    }

    @Override
    public void videoPlayStart(View view, AdItemData adItemData) {
        // adItemData is whatever the widget stored on its last play call, so it is null if only
        // showInitCover has run.
        mINativeMediaWidgetListener.onVideoPlayStart(view, adItemData);
    }

    @Override
    public void videoPlayError(Map<String, String> map) {
        mINativeMediaWidgetListener.onVideoPlayError(map);
    }

    @Override
    public void videoPlayResume(View view, AdItemData adItemData, long time) {
        if (mINativeMediaWidgetListener != null) {
            mINativeMediaWidgetListener.onVideoPlayResume(view,adItemData,time);
        }
    }

    @Override
    public void videoPlayPause(View view, AdItemData adItemData,long time) {
        mINativeMediaWidgetListener.onVideoPlayPause(view,adItemData,time);
    }

    @Override
    public void videoPlayProgress(View view, AdItemData adItemData, long time) {
        mINativeMediaWidgetListener.onVideoPlayProgress(view,adItemData,time);
    }

    @Override
    public void videoClick(View view, int[] pos, long time, AdClickArea clickArea) {
        mINativeMediaWidgetListener.onVideoClick(view,pos,time,clickArea);
    }

    @Override
    public void videoPlayComplete(View view, AdItemData adItemData) {
        mINativeMediaWidgetListener.onVideoPlayComplete(view,adItemData);
    }

    @Override
    public void showInitCover(AdItemData adItemData) {
        // The widget renders the cover with an empty player value and does not record adItemData
        // for later callbacks.
        mINativeMediaWidget.showInitCover(adItemData);
    }

    @Override
    public void playVideo(AdItemData adItemData, String usePlayer) {
        mINativeMediaWidget.playVideo(adItemData,usePlayer);
    }

    @Override
    public void playVideoWithoutCheckPlaying(AdItemData adItemData, String usePlayer) {
        mINativeMediaWidget.playVideoWithoutCheckPlaying(adItemData,usePlayer);
    }

    @Override
    public void pauseVideo() {
        mINativeMediaWidget.pauseVideo();
    }

    @Override
    public void resumeVideo() {
        mINativeMediaWidget.resumeVideo();
    }

    @Override
    public void releaseVideo() {
        mINativeMediaWidget.releaseVideo();
    }

    @Override
    public void switchVolumeStatus(boolean enable) {
        mINativeMediaWidget.switchVolumeStatus(enable);
    }

    @Override
    public View getMediaView() {
        return mINativeMediaWidget.getMediaView();
    }
}
