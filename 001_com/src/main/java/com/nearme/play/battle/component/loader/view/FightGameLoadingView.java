/*
 * Shows a two-player loading screen by inflating a layout that holds two avatars, two nicknames,
 * two progress bars, a tip view and three bubble images, and adding it as this view's child.
 * Callers fill in both players with setBaseInfo, report each side's progress with setLeftProgress
 * and setRightProgress, and can show tips with setTips. The bubble animators are built and started
 * on each attach to a window and cancelled on detach, so the loop runs only while the view is
 * attached. Progress for both sides passes through checkProgress, which keeps a value within 0 to
 * 100 and never below what that bar already shows.
 */
package com.nearme.play.battle.component.loader.view;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nearme.play.battle.component.VerticalSwitchTextView;
import com.nearme.play.battle.component.loader.bean.FightGameLoadingBean;
import com.nearme.play.sdk.R;

import java.util.List;

/**
 * 对战loading界面view
 */
public class FightGameLoadingView extends FrameLayout {

    private ImageView mLeftAvatarIv;
    private TextView mLeftNickname;
    private ProgressBar mLeftProgressBar;
    private ImageView mRightAvatarIv;
    private TextView mRightNickname;
    private ProgressBar mRightProgressBar;
    private VerticalSwitchTextView mTisTv;
    private ImageView mBubbleBlueView;
    private ImageView mBubbleRedView;
    private ImageView mBubbleOrangeView;
    private ObjectAnimator mBubbleRedAnimator;
    private ObjectAnimator mBubbleOrangeAnimator;
    private ObjectAnimator mBubbleBlueAnimator;

    private FightGameLoadingBean mLoadingBean;


    public FightGameLoadingView(Context context) {
        this(context, null);
    }

    public FightGameLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FightGameLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChild(context);
    }


    /**
     * Builds three endless animators, one per bubble, each fading alpha from 1 to 0 while moving
     * up along translationY. They share a 1500 ms linear cycle and differ only in end offset
     * (-200, -250 and -300 pixels), which spreads the bubbles apart. RESTART mode snaps each
     * bubble back to full opacity at its start position after every cycle. Each call creates new
     * animators and overwrites the fields.
     */
    private void bubbleAnimationLoop() {
        LinearInterpolator interpolator = new LinearInterpolator();
        float alphaFrom = 1;
        float alphaTo = 0;
        int bubbleSpeed = 1500;
        PropertyValuesHolder bubbleAlphaRedPropertyValuesHolder = PropertyValuesHolder.ofFloat("alpha", alphaFrom, alphaTo);
        // Only one value is given, so the animator takes the view's current translationY as the
        // start value when it starts.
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
     * The layout is inflated with attachToRoot set to false and then added by hand, so the root
     * becomes a child of this FrameLayout. All setters use these fields without null checks, so
     * the lookups must run in the constructor, before any setter.
     */
    private void initChild(Context context) {
        View root = LayoutInflater.from(context)
                .inflate(R.layout.view_fight_game_loading, this, false);
        mLeftAvatarIv = root.findViewById(R.id.fight_game_loading_left_avatar);
        mLeftProgressBar = root.findViewById(R.id.fight_game_loading_left_progress);
        mLeftNickname = root.findViewById(R.id.fight_game_loading_left_nickname);
        mRightAvatarIv = root.findViewById(R.id.fight_game_loading_right_avatar);
        mRightProgressBar = root.findViewById(R.id.fight_game_loading_right_progress);
        mRightNickname = root.findViewById(R.id.fight_game_loading_right_nickname);
        mTisTv = root.findViewById(R.id.fight_game_loading_tip_tv);
        mBubbleBlueView = root.findViewById(R.id.preparing_game_activity_bubble_blue);
        mBubbleRedView = root.findViewById(R.id.preparing_game_activity_bubble_red);
        mBubbleOrangeView = root.findViewById(R.id.preparing_game_activity_bubble_orange);
        addView(root);
    }

    /**
     * 获取玩家1的loading progress
     */
    public int getLeftProgress() {
        return mLeftProgressBar.getProgress();
    }

    /**
     * 获取玩家2的loading progress
     */
    public int getRightProgress() {
        return mRightProgressBar.getProgress();
    }

    /**
     * Each attach starts a new set of bubble animators, so the loop resumes when the view is
     * attached to a window again.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        bubbleAnimationLoop();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null checks cover fields that bubbleAnimationLoop has not assigned yet. Cancelling
        // stops the endless loops, which would otherwise keep running after the view leaves the
        // window.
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
     * 设置基础信息
     */
    public void setBaseInfo(FightGameLoadingBean leftGamers) {
        // The single bean carries both players, whatever the parameter name says. A null bean
        // throws at the first getter after it is stored.
        mLoadingBean = leftGamers;
        // Glide loads the avatars asynchronously. The left request is scoped by the context and
        // the right one by the image view.
        Glide.with(getContext())
                .load(leftGamers.getLeftAvatar())
                .into(new DrawableImageViewTarget(mLeftAvatarIv));
        mLeftNickname.setText(leftGamers.getLeftNickName());
        Glide.with(mRightAvatarIv)
                .load(leftGamers.getRightAvatar())
                .into(new DrawableImageViewTarget(mRightAvatarIv));
        mRightNickname.setText(leftGamers.getRightNickname());
    }

    /**
     * 设置玩家1的进度
     */
    public void setLeftProgress(int progress) {
        // For example, with the bar at 40, a request of 30 keeps 40 and a request of 120 becomes
        // 100. On API 24 (N) and higher the bar animates to the value; on older versions it jumps.
        progress = checkProgress(mLeftProgressBar, progress);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mLeftProgressBar.setProgress(progress, true);
        } else {
            mLeftProgressBar.setProgress(progress);
        }
    }

    /**
     * 设置玩家2的进度
     */
    public void setRightProgress(int progress) {
        // Goes through the same clamp as the left side, so the right bar also never moves
        // backwards through this method.
        progress = checkProgress(mRightProgressBar, progress);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mRightProgressBar.setProgress(progress, true);
        } else {
            mRightProgressBar.setProgress(progress);
        }

    }

    /**
     * The order matters: the value is first clamped to 0 to 100 and then raised to the bar's
     * current progress. For example, with the bar at 60, an input of -5 becomes 0 and then 60, so
     * it returns 60.
     */
    private int checkProgress(ProgressBar progressBar, int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 100) {
            progress = 100;
        }
        if (progress < progressBar.getProgress()) {
            progress = progressBar.getProgress();
        }
        return progress;
    }

    /**
     * 设置tip
     */
    public void setTips(List<String> tips) {
        // The tip view is made visible before it gets its content, so the first call reveals it.
        mTisTv.setVisibility(VISIBLE);
        mTisTv.setTextContent(tips);
    }
}
