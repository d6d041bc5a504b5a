/*
 * Shows the single-player loading screen by inflating a layout with one progress bar and three
 * bubble images and adding it as this view's child. The bubbles loop between attach and detach in
 * the same way as in FightGameLoadingView. Callers drive the bar with setProgress and can hide it
 * with setProgressBarVisibility. Unlike the two-player view, the progress check here only clamps
 * to 0 to 100 and does not hold the current value, so a lower value moves the bar back.
 */
package com.nearme.play.battle.component.loader.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nearme.play.sdk.R;

/**
 * 单机游戏启动落地页
 */
public class SingleGameLoadingView extends FrameLayout {

    private ProgressBar mProgressBar;
    private ImageView mBubbleBlueView;
    private ImageView mBubbleRedView;
    private ImageView mBubbleOrangeView;
    private ObjectAnimator mBubbleRedAnimator;
    private ObjectAnimator mBubbleOrangeAnimator;
    private ObjectAnimator mBubbleBlueAnimator;

    public SingleGameLoadingView(Context context) {
        this(context, null);
    }

    public SingleGameLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleGameLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChild(context);
    }


    /**
     * Starts three endless 1500 ms linear animators. Each one fades a bubble from alpha 1 to 0
     * while it rises to a translationY of -200, -250 or -300 pixels, then restarts from the
     * beginning. It runs on every attach and replaces the fields with new animators.
     */
    private void bubbleAnimationLoop() {
        LinearInterpolator interpolator = new LinearInterpolator();
        float alphaFrom = 1;
        float alphaTo = 0;
        int bubbleSpeed = 1500;
        PropertyValuesHolder bubbleAlphaRedPropertyValuesHolder = PropertyValuesHolder.ofFloat("alpha", alphaFrom, alphaTo);
        // With a single value, the start point is the view's translationY at the moment the
        // animator starts.
        PropertyValuesHolder bubbleTransferRedPropertyValuesHolder = PropertyValuesHolder.ofFloat("translationY", -200);
        mBubbleRedAnimator = ObjectAnimator.ofPropertyValuesHolder(mBubbleRedView, bubbleAlphaRedPropertyValuesHolder, bubbleTransferRedPropertyValuesHolder);
        mBubbleRedAnimator.setInterpolator(interpolator);
        mBubbleRedAnimator.setDuration(bubbleSpeed);
        mBubbleRedAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mBubbleRedAnimator.setRepeatMode(ValueAnimator.RESTART);
        mBubbleRedAnimator.start();

        PropertyValuesHolder bubbleAlphaBluePropertyValuesHolder = PropertyValuesHolder.ofFloat("alpha", alphaFrom, alphaTo);
        PropertyValuesHolder bubbleTransferBluePropertyValuesHolder = PropertyValuesHolder.ofFloat("translationY", -250);
        mBubbleBlueAnimator = ObjectAnimator.ofPropertyValuesHolder(mBubbleBlueView, bubbleAlphaBluePropertyValuesHolder, bubbleTransferBluePropertyValuesHolder);
        mBubbleBlueAnimator.setInterpolator(interpolator);
        mBubbleBlueAnimator.setDuration(bubbleSpeed);
        mBubbleBlueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mBubbleBlueAnimator.setRepeatMode(ValueAnimator.RESTART);
        mBubbleBlueAnimator.start();

        PropertyValuesHolder bubbleAlphaOrangePropertyValuesHolder = PropertyValuesHolder.ofFloat("alpha", alphaFrom, alphaTo);
        PropertyValuesHolder bubbleTransferOrangePropertyValuesHolder = PropertyValuesHolder.ofFloat("translationY", -300);
        mBubbleOrangeAnimator = ObjectAnimator.ofPropertyValuesHolder(mBubbleOrangeView, bubbleAlphaOrangePropertyValuesHolder, bubbleTransferOrangePropertyValuesHolder);
        mBubbleOrangeAnimator.setInterpolator(interpolator);
        mBubbleOrangeAnimator.setDuration(bubbleSpeed);
        mBubbleOrangeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mBubbleOrangeAnimator.setRepeatMode(ValueAnimator.RESTART);
        mBubbleOrangeAnimator.start();
    }

    /**
     * The layout is inflated without attaching and then added as a child. The fields must be found
     * here, in the constructor, because setProgress and getProgress use mProgressBar without a
     * null check.
     */
    private void initChild(Context context) {
        View root = LayoutInflater.from(context)
                .inflate(R.layout.view_single_game_loading, this, false);
        mBubbleBlueView = root.findViewById(R.id.preparing_game_activity_bubble_blue);
        mBubbleRedView = root.findViewById(R.id.preparing_game_activity_bubble_red);
        mBubbleOrangeView = root.findViewById(R.id.preparing_game_activity_bubble_orange);
        mProgressBar = root.findViewById(R.id.preparing_game_activity_progressbar);
        addView(root);
    }

    /**
     * 当前进度(0~100)
     */
    public int getProgress() {
        return mProgressBar.getProgress();
    }

    /**
     * The bubble loop is rebuilt on each attach, so re-adding the view restarts the animation.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        bubbleAnimationLoop();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null checks cover fields not yet assigned. Cancelling on detach stops the infinite
        // animators once the view leaves the window.
        if (mBubbleRedAnimator != null) {
            mBubbleRedAnimator.cancel();
        }
        if (mBubbleBlueAnimator != null) {
            mBubbleBlueAnimator.cancel();
        }
        if (mBubbleOrangeAnimator != null) {
            mBubbleOrangeAnimator.cancel();
        }
    }

    /**
     * 设置进度(0~100)
     */
    public void setProgress(int progress) {
        // The value is clamped first. On API 24 (N) and higher the bar animates to it; on older
        // versions it jumps.
        progress = checkProgress(progress);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mProgressBar.setProgress(progress, true);
        } else {
            mProgressBar.setProgress(progress);
        }
    }

    /**
     * Only bounds the value: -7 becomes 0, 130 becomes 100, and 55 stays 55. It does not compare
     * the value with the bar's current progress.
     */
    private int checkProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 100) {
            progress = 100;
        }
        return progress;
    }

    /**
     * INVISIBLE hides the bar but keeps its space in the layout, so the surrounding views do not
     * shift.
     */
    public void setProgressBarVisibility(boolean visibility) {
        if (visibility) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

}
