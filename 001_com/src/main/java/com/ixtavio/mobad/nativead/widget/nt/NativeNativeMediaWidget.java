/*
 * Turns AdItemData into the render data the NativeMediaCreative needs and forwards each command to
 * it. As the creative's media listener, it relays playback events to the presenter and attaches
 * the ad data saved by the latest play call. Events that arrive before any play call carry null.
 * User-initiated pause and resume events are not forwarded.
 */
package com.ixtavio.mobad.nativead.widget.nt;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.ixtavio.mobad.cmn.func.utils.AdClickArea;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;
import com.ixtavio.mobad.core.data.model.data.MaterialFileData;
import com.ixtavio.mobad.model.utils.AdItemDataUtils;
import com.ixtavio.mobad.nativead.presenter.nt.INativeMediaPresenter;
import com.ixtavio.mobad.ui.media.BaseMediaCreative;
import com.ixtavio.mobad.ui.media.NativeMediaCreative;

import java.util.List;
import java.util.Map;

public class NativeNativeMediaWidget implements INativeMediaWidget {


    private NativeMediaCreative mNativeMediaCreative;
    private INativeMediaPresenter mINativeVideoPresenter;
    /**
     * Set only by the two play methods; showInitCover leaves it as it was.
     */
    private AdItemData mAdItemData;


    public NativeNativeMediaWidget(Context context, INativeMediaPresenter presenter, FrameLayout frameLayout) {
        // The creative receives this object as its listener, which is how playback events reach
        // the video... methods below.
        mNativeMediaCreative = new NativeMediaCreative(context, this, frameLayout);
        mINativeVideoPresenter = presenter;
    }

    /**
     * Reads only the first material, so the material list must be non-empty, since get(0) is
     * called without a check. Returns null when adItemData or that material is null, and the null
     * is passed on to the creative.
     */
    public static BaseMediaCreative.RenderData transform(final AdItemData adItemData, String usePlayer) {
        if (adItemData != null) {
            MaterialData materialData = adItemData.getMaterialDataList().get(0);
            if (materialData != null) {
                // A missing image or video file leaves its URL as an empty string; for example, no
                // image files and two video files give an empty image URL and the first video's
                // URL.
                String imgUrl = "";
                String videoUrl = "";
                List<MaterialFileData> list = materialData.getImgFileList();
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    imgUrl = list.get(0).getUrl();
                }
                List<MaterialFileData> videoFileList = materialData.getVideoFileList();
                if(videoFileList != null && videoFileList.size() > 0){
                    videoUrl = videoFileList.get(0).getUrl();
                }
                // The player type comes from the ad data itself, separately from the usePlayer
                // string the caller supplies.
                int videoPlayerType = AdItemDataUtils.getVideoPlayerType(adItemData);
                return new BaseMediaCreative.RenderData(imgUrl, videoUrl, usePlayer, videoPlayerType);
            }
        }
        return null;
    }


    @Override
    public void showInitCover(AdItemData adItemData) {
        mNativeMediaCreative.renderInitCoverUI(transform(adItemData, ""));
    }

    @Override
    public void playVideo(AdItemData adItemData, String usePlayer) {
        // Stored before playback starts so that events raised during playback carry this ad's
        // data.
        this.mAdItemData = adItemData;
        mNativeMediaCreative.playVideo(transform(adItemData,usePlayer));
    }

    @Override
    public void playVideoWithoutCheckPlaying(AdItemData adItemData, String usePlayer) {
        this.mAdItemData = adItemData;
        mNativeMediaCreative.playVideoWithoutCheckPlaying(transform(adItemData,usePlayer));
    }

    @Override
    public void pauseVideo() {
        mNativeMediaCreative.pauseVideo();
    }

    @Override
    public void resumeVideo() {
        mNativeMediaCreative.resume();
    }

    @Override
    public void releaseVideo() {
        mNativeMediaCreative.releaseVideo();
    }

    @Override
    public void switchVolumeStatus(boolean enable) {
        mNativeMediaCreative.switchVolume(enable);
    }

    @Override
    public View getMediaView() {
        return mNativeMediaCreative.getMediaView();
    }

    @Override
    public void videoPlayStart(View view) {
        // Events that arrive with no presenter are dropped.
        if (mINativeVideoPresenter != null) {
            mINativeVideoPresenter.videoPlayStart(view, mAdItemData);
        }
    }

    @Override
    public void videoPlayError(Map<String, String> map) {
        if (mINativeVideoPresenter != null) {
            mINativeVideoPresenter.videoPlayError(map);
        }
    }

    @Override
    public void videoPlayResume(View view, long time) {
        if (mINativeVideoPresenter != null) {
            mINativeVideoPresenter.videoPlayResume(view, mAdItemData, time);
        }
    }

    @Override
    public void videoPlayPause(View view, long time) {
        if (mINativeVideoPresenter != null) {
            mINativeVideoPresenter.videoPlayPause(view, mAdItemData, time);
        }
    }

    @Override
    public void videoPlayProgress(View view, long time) {
        if (mINativeVideoPresenter != null) {
            mINativeVideoPresenter.videoPlayProgress(view, mAdItemData, time);
        }
    }

    /**
     * User-initiated resume and pause have empty bodies, so the presenter never hears of them; it
     * sees only the other events.
     */
    @Override
    public void videoUserPlayResume() {

    }

    @Override
    public void videoUserPlayPause(long time) {

    }

    @Override
    public void videoClick(View view, int []pos, long time, AdClickArea clickArea) {
        if (mINativeVideoPresenter != null) {
            mINativeVideoPresenter.videoClick(view, pos, time, clickArea);
        }
    }

    @Override
    public void videoPlayComplete(View view) {
        if (mINativeVideoPresenter != null) {
            mINativeVideoPresenter.videoPlayComplete(view, mAdItemData);
        }
    }
}
