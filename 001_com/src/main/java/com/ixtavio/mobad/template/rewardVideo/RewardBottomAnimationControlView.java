/*
 * Abstract bottom bar that steps through a fixed set of animation stages driven by video progress.
 * Playback code calls startAnimation with the progress and duration; it compares whole seconds
 * with mPeriods and calls the subclass hooks startDownloadAnimation, overAnimation and
 * endAnimation in order. mStep records the stage so that each hook runs once per pass. Subclasses
 * supply the content, the listeners and the actual animations.
 */
package com.ixtavio.mobad.template.rewardVideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.cmn.OnViewChangeClickListener;
import com.ixtavio.mobad.template.cmn.baseview.BaseRelativeLayout;
import com.ixtavio.mobad.template.data.AdShowData;

public abstract class RewardBottomAnimationControlView extends BaseRelativeLayout {
    protected static final int STEP_ANIMATION_START = 0;
    protected static final int STEP_ANIMATION_OVER = 1;
    protected static final int STEP_ANIMATION_END = 2;
    protected static final int STEP_ANIMATION_FINISH = 3;
    protected boolean mDestroy;

    private boolean isShortVideo = true;
    protected boolean isBorderVideo;

    protected int mStep = STEP_ANIMATION_START;
    /**
     * Stage times in whole seconds: 2 starts the download animation, 4 moves to the next stage,
     * and 7 ends it for long videos.
     */
    private int[] mPeriods = new int[]{2, 4, 7};

    protected int mBtnStartColor = ColorUtils.setAlphaComponent(Color.WHITE, 0x33);                 //动画未开始背景色
    protected int mBtnThemeColor = Color.parseColor("#247CFF");

    public RewardBottomAnimationControlView(Context context) {
        super(context);
    }

    public int getPeriod(int index) {
        return mPeriods[index];
    }

    @Override
    public void onAttachedToWindow() {
        // mDestroy is false while the view is attached and true after it is detached; subclasses
        // can read it.
        mDestroy = false;
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        mDestroy = true;
        super.onDetachedFromWindow();
    }

    public void setOnExtClickListener(OnCoordinateClickListener onClickListener) {
        OnCoordinateClickListener.setOnCoordinateClickListener(this, onClickListener);
    }

    public void startAnimation(long progress, long duration) {
        // Progress is divided by 1000 to whole seconds, so a stage starts only when a callback
        // falls within that exact second; if a callback skips that second, the stage waits and
        // later stages are never reached.
        int progressInSecond = (int) progress / 1000;
        // For a video that is not short, being within 1500 of the end jumps straight to
        // endAnimation and FINISH from any earlier stage; for example, duration 5000 and progress
        // 3600 gives 1400.
        isBorderVideo = (duration - progress <= 1500) && mStep != STEP_ANIMATION_FINISH && !isShortVideo;
        if (isBorderVideo) {
            endAnimation();
            mStep = STEP_ANIMATION_FINISH;
        } else if (progressInSecond == getPeriod(0) && mStep == STEP_ANIMATION_START) {
            startDownloadAnimation();
            mStep = STEP_ANIMATION_OVER;
        } else if (progressInSecond == getPeriod(1) && mStep == STEP_ANIMATION_OVER) {
            // A short video (the default) finishes at 4 seconds: START→OVER at 2 and then
            // OVER→FINISH. A long video goes START→OVER at 2, OVER→END at 4 and END→FINISH at 7.
            if (isShortVideo) {
                endAnimation();
                mStep = STEP_ANIMATION_FINISH;
            } else {
                overAnimation();
                mStep = STEP_ANIMATION_END;
            }
        } else if (progressInSecond == getPeriod(2) && mStep == STEP_ANIMATION_END) {
            endAnimation();
            mStep = STEP_ANIMATION_FINISH;
        }
    }

    /**
     * isShortVideo starts as true, so the border shortcut and the 7-second stage only apply after
     * this is set to false.
     */
    public void setShortVideo(boolean shortVideo) {
        isShortVideo = shortVideo;
    }

    public abstract void setBtnOnClickListener(OnViewChangeClickListener clBtnAnimation);

    public abstract void setListener(IAdTemplate.ActionListener mListener);

    public abstract void setAppInfo(AdShowData adShowData);

    public abstract void startDownloadAnimation();

    public abstract void endAnimation();

    public abstract void overAnimation();

    public abstract void setIconBitmap(Bitmap iconBitmap);

}
