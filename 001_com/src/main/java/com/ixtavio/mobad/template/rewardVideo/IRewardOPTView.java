/*
 * Interface of a reward-video view: getView returns the View to add to the screen, and each setter
 * returns the same interface so calls can be chained. The methods cover app data, the icon, action
 * and intercept listeners, clicks on the video, extra area, button and close control, and player
 * state. PlayProgressListener carries the playback progress and duration.
 */
package com.ixtavio.mobad.template.rewardVideo;

import android.graphics.Bitmap;
import android.view.View;

import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.cmn.OnViewChangeClickListener;
import com.ixtavio.mobad.template.cmn.PlayState;
import com.ixtavio.mobad.template.cmn.baseview.InterceptListener;
import com.ixtavio.mobad.template.data.AdVideoShowData;

public interface IRewardOPTView {

    int IMAGE_LOGO_WIDTH_HIGH = 42;
    int TIMER_INTERNAL = 1000;

    View getView();

    IRewardOPTView setAppInfo(AdVideoShowData adShowData);

    IRewardOPTView setBtnClickListener(OnViewChangeClickListener dlClickListener);

    IRewardOPTView setIconImage(Bitmap iconBmp);

    IRewardOPTView setActionListener(IAdTemplate.ActionListener listener);

    IRewardOPTView setViewInterceptListener(InterceptListener interceptListener);

    IRewardOPTView setOnVideoClickListener(OnCoordinateClickListener onVideoClickListener);

    IRewardOPTView setOnExtClickListener(OnCoordinateClickListener onExtClickListener);

    IRewardOPTView noticePlayerState(PlayState playState);

    IRewardOPTView setPlayProgressListener(PlayProgressListener playProgressListener);

    IRewardOPTView setCloseClickListener(OnCoordinateClickListener closeClickListener);

    /**
     * Receives the current position and the total length together, as a pair of longs.
     */
    interface PlayProgressListener {
        void progress(long progress, long duration);
    }
}
