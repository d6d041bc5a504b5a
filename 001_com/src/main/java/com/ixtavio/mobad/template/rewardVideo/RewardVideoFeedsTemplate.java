/*
 * Builds and drives a reward-video feed page: a background video at the bottom of the view stack,
 * a scrollable feed below a 92dp black top bar, a logo pill near the bottom, and an up-slide
 * prompt drawn on top. The root view stays hidden until render() supplies data. A zero-size
 * visibility probe starts a one-second main-thread timer on first exposure. The timer reports
 * progress, reveals the close button, and shows the prompt after seven idle seconds, freezing
 * progress until the user scrolls or taps the feed. doStart and doStop resume and pause both the
 * player and the timer; doEnd tears everything down.
 */
package com.ixtavio.mobad.template.rewardVideo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.common.video.IVideoPlayer;
import com.ixtavio.mobad.common.view.VisibilityStatusView;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.cmn.baseview.BaseLinearLayout;
import com.ixtavio.mobad.template.cmn.baseview.BaseRelativeLayout;
import com.ixtavio.mobad.template.data.AdFeedsShowData;
import com.ixtavio.mobad.template.data.FileData;
import com.ixtavio.mobad.template.data.ShowDataBuilder;
import com.ixtavio.mobad.template.rewardVideo.feeds.view.BackgroundVideoView;
import com.ixtavio.mobad.template.rewardVideo.feeds.view.RewardFeedUpSlideView;
import com.ixtavio.mobad.template.rewardVideo.feeds.view.RewardFeedsView;
import com.ixtavio.mobad.template.state.VideoTemplateState;
import com.ixtavio.mobad.template.utils.LogoBar;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoFeedsTemplate extends VideoTemplateState {

    private static final String TAG = "RewardVideoFeedsTemplate";

    /**
     * Tick length in ms; every counter below moves in steps of this size.
     */
    private static final int TIMER_INTERNAL = 1000;
    /**
     * Idle time in ms before the prompt reappears. The timer compares with ==, so the counter must
     * start on a multiple of the tick.
     */
    private static final int TIMER_COUNTDOWN = 7000;
    /**
     * Reset value for mCountDownTime. Counting from -1000 to 7000 takes eight ticks, so the prompt
     * reappears eight seconds after a scroll, tap or close.
     */
    private static final int TIMER_INITCOUNT = -1000;
    /**
     * Data from the most recent render(); null means nothing has been rendered yet, and the
     * visibility callbacks ignore events until it is set.
     */
    private AdFeedsShowData mAdFeedsShowData;
    private VisibilityStatusView mStatusView;
    /**
     * Latches once the close button is shown, so refreshClose does no further work.
     */
    private boolean isShowCloseView = false;
    /**
     * True until the first visible event, which is the only one that starts the timer from a fresh
     * countdown.
     */
    private boolean isHasShow = true;

    private BaseRelativeLayout mRootView;

    private BackgroundVideoView mBackgroundVideoView;
    private RewardLeftBar mRewardLeftBar;
    private RewardRightBar mRewardRightBar;
    private LogoBar mLogoBar;
    private IBitmapCache mBitmapCache;
    private RewardFeedUpSlideView mRewardFeedUpSlideView;
    private Handler mHandler;

    /**
     * Set by the feed's scroll callback once the user has reached the bottom; after that the idle
     * countdown is held at zero and the prompt is destroyed.
     */
    private boolean mIsToBottomOnce = false;
    /**
     * While true, each tick undoes its own time increment, so played time stays frozen until
     * reStart clears it.
     */
    private boolean isNoResponse = false;

    public static RewardVideoFeedsTemplate createRewardFeedsPortrait(Context context, int screenDirection, IVideoPlayer videoPlayer, IBitmapCache bitmapCache){
        return new RewardVideoFeedsTemplate(context, screenDirection, videoPlayer, bitmapCache, true);
    }

    private Context mApplicationContext;
    private IVideoPlayer mIVideoPlayer;
    private RewardFeedsView mRewardFeedsView;

    /**
     * Played time in ms, advanced by the timer and passed to the progress, pause and resume
     * callbacks.
     */
    private int mCurrentTime = 0;
    private int mCountDownTime = 0;
    private long mDuration = 0;
    /**
     * Wall-clock time of the first scroll; 0 means the user has not scrolled, which is the only
     * case where the first tick shows the first-time prompt.
     */
    private long mScrollFristTime = 0;

    public RewardVideoFeedsTemplate(Context context, int screenDirection, IVideoPlayer videoPlayer, IBitmapCache bitmapCache, boolean isPortrait) {
        super(screenDirection);
        this.mApplicationContext = context.getApplicationContext();
        this.mIVideoPlayer = videoPlayer;
        this.mBitmapCache = bitmapCache;
        mHandler = new Handler(Looper.getMainLooper());
        initViews();
        initVideoWatch();
    }

    /**
     * Ticks once per second on the main thread. While the up-slide prompt is unanswered, the
     * played time does not advance. Playback completes once mCurrentTime reaches a known
     * mDuration.
     */
    private Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // state 8: template destroyed
            if (currentState() == 8) {
                return;
            }
            // refreshClose sees the incremented value even during a freeze. Frozen at 7000, each
            // tick checks 8000 before stepping back.
            mCurrentTime += TIMER_INTERNAL;
            onProgress(mCurrentTime, mDuration);
            refreshClose(mCurrentTime);

            // Once the reward is granted or the bottom was reached, the prompt is no longer
            // needed, so it is destroyed. Later showSlideView calls then do nothing.
            if (isReward() || mIsToBottomOnce) {
                mCountDownTime = 0;
                dissSlideView(true);
            } else {
                mCountDownTime += TIMER_INTERNAL;
                // Equality, not >=, so the counter can run past 7000 without re-showing the prompt
                // every tick; only a reset re-arms it.
                if (mCountDownTime == TIMER_COUNTDOWN) {
                    isNoResponse = true;
                    showSlideView(false);
                }
            }
            // Only the first tick has mCurrentTime == 1000. The check is skipped if a scroll
            // already set mScrollFristTime.
            if (mCurrentTime == TIMER_INTERNAL && mScrollFristTime == 0) {
                showSlideView(true);
            }
            if (isNoResponse) {
                mCurrentTime -= TIMER_INTERNAL;
            }
            // With an unknown duration (0) the timer never completes and keeps reposting.
            if (mDuration > 0 && mCurrentTime >= mDuration) {
                onComplete();
                mHandler.removeCallbacks(mTimerRunnable);
            } else {
                mHandler.postDelayed(this, TIMER_INTERNAL);
            }
        }
    };
    /**
     * Hides the prompt without destroying it and restarts the idle countdown, so it can appear
     * again eight ticks later.
     */
    OnCoordinateClickListener mFeedUpSlideViewCloseListener = new OnCoordinateClickListener() {
        @Override
        public void onClick(View view, int[] clickPointArray) {
            dissSlideView(false);
            mCountDownTime = TIMER_INITCOUNT;
        }
    };

    /**
     * Called only from dissSlideView, after the null check there; isDestroy keeps destroy from
     * running twice.
     */
    private void desSlideView() {
        if (!mRewardFeedUpSlideView.isDestroy()) {
            mRewardFeedUpSlideView.destroy();
        }
    }

    /**
     * Hides and stops the prompt animation. Pass true to destroy it for good, which makes later
     * showSlideView calls no-ops.
     */
    private void dissSlideView(boolean isDestory) {
        if (mRewardFeedUpSlideView != null && !mRewardFeedUpSlideView.isDestroy()) {
            mRewardFeedUpSlideView.setVisibility(View.GONE);
            mRewardFeedUpSlideView.stop();
            if (isDestory) {
                desSlideView();
            }
        }
    }

    private void initLogoView() {
        // Invisible 48dp spacer pinned to the bottom. The logo pill is laid out ABOVE it, which
        // lifts the pill 48dp off the bottom edge.
        View barView = new View(mApplicationContext);
        barView.setId(View.generateViewId());
        RelativeLayout.LayoutParams barLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                WinMgrTool.dip2px(mApplicationContext, 48));
        barLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mRootView.addView(barView, barLp);

        BaseRelativeLayout bgLayout = new BaseRelativeLayout(mApplicationContext);
        int bgRound = WinMgrTool.dip2px(mApplicationContext, 12);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Radius pairs run top-left, top-right, bottom-right, bottom-left, so only the right-hand
        // corners are rounded.
        gradientDrawable.setCornerRadii(new float[]{0, 0, bgRound, bgRound, bgRound, bgRound, 0, 0});
        gradientDrawable.setColor(Color.argb(138, 66, 70, 76));
        bgLayout.setBackground(gradientDrawable);
        RelativeLayout.LayoutParams bgLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                WinMgrTool.dip2px(mApplicationContext, 24));
        bgLp.addRule(RelativeLayout.ABOVE, barView.getId());
        mRootView.addView(bgLayout, bgLp);

        mLogoBar = LogoBar.createLogoTip(mApplicationContext, 4, 0, mBitmapCache);
        // The 16dp logo plus 4dp top and bottom margins makes exactly 24dp, the height of the
        // pill.
        RelativeLayout.LayoutParams surfaceLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                WinMgrTool.dip2px(mApplicationContext, 16));
        surfaceLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        int m1 = WinMgrTool.dip2px(mApplicationContext, 8);
        int m2 = WinMgrTool.dip2px(mApplicationContext, 4);
        surfaceLp.setMargins(m1, m2, m1, m2);
        bgLayout.addView(mLogoBar, surfaceLp);
    }

    /**
     * The feed fills the root below a 104dp top margin, leaving 12dp under the 92dp top bar.
     * Scrolls and taps on it count as user activity.
     */
    private void initRewardFeedsView() {
        mRewardFeedsView = new RewardFeedsView(mApplicationContext, mBitmapCache);
        mRewardFeedsView.setId(View.generateViewId());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.topMargin = WinMgrTool.dip2px(mApplicationContext, 104);
        mRootView.addView(mRewardFeedsView, lp);
        mRewardFeedsView.setOnScrollChangedListener(new RewardFeedsView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int prevIndex, int currentIndex, RewardFeedsView.ScrollExtInfo scrollExtInfo) {
                LogTool.dArray(TAG, "onScrollChanged: prevIndex=", prevIndex, "currentIndex=", currentIndex, scrollExtInfo);
                if (scrollExtInfo != null) {
                    // A scroll without extra info leaves the reached-bottom flag as it was.
                    mIsToBottomOnce = scrollExtInfo.isToBottomOnce;
                }
                // Only the first scroll is timestamped, which suppresses the first-time prompt if
                // it happens before the first tick.
                if (mScrollFristTime == 0) {
                    mScrollFristTime = System.currentTimeMillis();
                }
                reStart();
            }

            @Override
            public void onClick() {
                reStart();
            }
        });
    }

    /**
     * Black 92dp bar with a row at 52dp from its top; 52 + 28dp bars leaves 12dp below.
     */
    private void initTopView() {
        int topHeight = WinMgrTool.dip2px(mApplicationContext, 92);
        BaseRelativeLayout topBgView = new BaseRelativeLayout(mApplicationContext);
        topBgView.setBackgroundColor(Color.parseColor("#000000"));
        RelativeLayout.LayoutParams bgLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, topHeight);
        mRootView.addView(topBgView, bgLp);

        BaseLinearLayout linearLayout = new BaseLinearLayout(mApplicationContext);
        int barHeight = WinMgrTool.dip2px(mApplicationContext, 28);
        int margin = WinMgrTool.dip2px(mApplicationContext, 16);
        RelativeLayout.LayoutParams mainLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mainLp.topMargin = WinMgrTool.dip2px(mApplicationContext, 52);
        topBgView.addView(linearLayout, mainLp);

        LinearLayout barLayout = new LinearLayout(mApplicationContext);
        LinearLayout.LayoutParams leftBarLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, barHeight);
        leftBarLp.leftMargin = margin;
        leftBarLp.rightMargin = WinMgrTool.dip2px(mApplicationContext, 12);
        // Weight 1 lets the left bar's container take all spare width, pushing the right bar to
        // the right edge.
        leftBarLp.weight = 1;
        linearLayout.addView(barLayout, leftBarLp);

        mRewardLeftBar = RewardLeftBar.createRewardLeftBar(mApplicationContext);
        mRewardLeftBar.setId(View.generateViewId());
        LinearLayout.LayoutParams leftBarView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, barHeight);
        barLayout.addView(mRewardLeftBar, leftBarView);

        mRewardRightBar = RewardRightBar.createRewardRightBar(mApplicationContext);
        LinearLayout.LayoutParams rightBarLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, barHeight);
        rightBarLp.rightMargin = margin;
        linearLayout.addView(mRewardRightBar, rightBarLp);

    }

    /**
     * Added last in initViews, so RelativeLayout draws the prompt above every other child.
     */
    private void initUpSlideView() {
        mRewardFeedUpSlideView = RewardFeedUpSlideView.createRewardFeedUpSlideView(mApplicationContext);
        mRootView.addView(mRewardFeedUpSlideView);
    }

    /**
     * Added first, so the video sits behind the feed and bars.
     */
    private void initVideoView() {
        mBackgroundVideoView = BackgroundVideoView.createBackgroundVideoView(mApplicationContext, mIVideoPlayer);
        mRootView.addView(mBackgroundVideoView);
    }

    /**
     * Called once from the constructor after initViews, so mRootView and getAdView() are already
     * non-null. The index check keeps the probe from being added twice.
     */
    private void initVideoWatch() {
        if (mStatusView == null) {
            mStatusView = new VisibilityStatusView(mApplicationContext);
            mStatusView.setIViewStatisCallback(new VisibilityStatusView.IViewStatusListener() {
                @Override
                public void onViewVisibile(boolean visible) {
                    if (mAdFeedsShowData == null) {
                        return;
                    }
                    if (visible) {
                        //曝光success
                        onShow(null);
                        startInter();
                        // Later visible events only resend onShow and restart the interaction,
                        // while the timer keeps its own progress.
                        if (isHasShow) {
                            isHasShow = false;
                            mCountDownTime = 0;
                            mHandler.removeCallbacks(mTimerRunnable);
                            // Clearing any pending tick before posting keeps a single timer chain.
                            // Two chains would advance time twice per second.
                            mHandler.postDelayed(mTimerRunnable, TIMER_INTERNAL);
                            onProgress(0, mDuration);
                        }
                    } else {
                        stopInter();
                    }
                }
            });
            // Forwards the probe's visible-rect and attached flags as string values for the
            // show-focus event.
            mStatusView.setIFocusStatisticCallback(new VisibilityStatusView.IViewStatusWithoutFocusListener() {
                @Override
                public void onViewVisibleWithoutFocus(boolean isVisibleRect, boolean isAttached) {
                    LogTool.dArray(TAG, "onViewVisibleWithoutFocus: " + isVisibleRect + ", " + isAttached);
                    if (mAdFeedsShowData == null) {
                        return;
                    }
                    Map<String, String> extStatisMap = new HashMap<>();
                    extStatisMap.put("isVisibleRect", String.valueOf(isVisibleRect));
                    extStatisMap.put("isAttached", String.valueOf(isAttached));
                    onShowFocus(extStatisMap);
                }
            }, getAdView());
        }
        if (mRootView.indexOfChild(mStatusView) < 0) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(0, 0);
            mRootView.addView(mStatusView, lp);
        }
    }


    /**
     * Child order sets drawing order: video, feed, top bar, logo, then prompt on top. The root
     * starts GONE and render() makes it visible.
     */
    private void initViews() {
        mRootView = new BaseRelativeLayout(mApplicationContext);
        mRootView.setId(View.generateViewId());
        mRootView.setBackgroundColor(Color.parseColor("#000000"));
        ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRootView.setLayoutParams(vlp);
        mRootView.setVisibility(View.GONE);

        initVideoView();
        initRewardFeedsView();
        initTopView();
        initLogoView();
        initUpSlideView();
        // 明场景 android Q 默认会算法强制变暗  需要关闭
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mRootView.setForceDarkAllowed(false);
        }
    }

    /**
     * True only when the map holds "1" for the reward key; a missing key, another value or null
     * all give false.
     */
    private boolean isReward() {
        boolean ret = false;
        if (null != mAdFeedsShowData) {
            if (mAdFeedsShowData.extParamMap.containsKey("EXT_PARAM_KEY_REWARD")) {
                String reward = mAdFeedsShowData.extParamMap.get("EXT_PARAM_KEY_REWARD");
                try {
                    ret = "1".equals(reward);
                } catch (java.lang.NumberFormatException e) {
                    e.getStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * Called on every scroll or tap. It ends the freeze and hides the prompt. The countdown is
     * reset only while the reward is still pending, since otherwise each tick zeroes it anyway.
     */
    private void reStart() {
        isNoResponse = false;
        dissSlideView(false);
        if ((mIsToBottomOnce || isReward())) {
            return;
        }
        mCountDownTime = TIMER_INITCOUNT;
    }

    /**
     * Shows the close button at the first tick where the time reaches showCloseBtnTime. For
     * example, 5000 shows it on the fifth unfrozen tick; a value of 0 or less shows it on the
     * first tick.
     */
    private void refreshClose(long currentTimer) {
        if (mAdFeedsShowData == null || isShowCloseView) {
            return;
        }
        long showCloseTime = mAdFeedsShowData.showCloseBtnTime;
        if (showCloseTime > 0 && currentTimer < showCloseTime) {
            return;
        }
        isShowCloseView = true;
        mRewardRightBar.showCloseView();
    }

    /**
     * Fills the bars, logo and feed from the data. A rewarded state destroys the prompt and parks
     * the countdown at the reset value.
     */
    private void setContentView(AdFeedsShowData feedsShowData) {
        mRewardLeftBar.render(feedsShowData.rewardTips, feedsShowData.vipAction);
        mRewardRightBar.render(feedsShowData.volumeStatus);
        mLogoBar.showSurface(feedsShowData.showFeedback, feedsShowData.showLogo, feedsShowData.surfaceLogoUrl, feedsShowData.logoTxt);
        mLogoBar.setBackgroundColor(Color.TRANSPARENT);
        mRewardFeedsView.render(feedsShowData);
        boolean isreward = isReward();
        if (isreward) {
            mCountDownTime = TIMER_INITCOUNT;
            dissSlideView(true);
        }
    }

    /**
     * The tips text is updated even when the prompt is already showing, but start() runs only on a
     * hidden-to-visible change, so a running animation is not restarted.
     */
    private void showSlideView(boolean isFristTime) {
        if (mRewardFeedUpSlideView != null && !mRewardFeedUpSlideView.isDestroy()) {
            mRewardFeedUpSlideView.setTipsText(isFristTime);
            if (mRewardFeedUpSlideView.getVisibility() != View.VISIBLE) {
                mRewardFeedUpSlideView.start();
                mRewardFeedUpSlideView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Drops the context, destroys the video, prompt and feed, and cancels the timer before
     * clearing the root. No tick can then run against destroyed views.
     */
    @Override
    public void doEnd() {
        mApplicationContext = null;
        if (mBackgroundVideoView != null) {
            mBackgroundVideoView.destroy();
        }
        if (mRewardFeedUpSlideView != null) {
            mRewardFeedUpSlideView.destroy();
        }
        if (mRewardFeedsView != null) {
            mRewardFeedsView.destroy();
        }
        mHandler.removeCallbacks(mTimerRunnable);

        if (mRootView != null) {
            mRootView.removeAllViews();
        }
    }

    /**
     * Returns false only when a player exists and the template is already destroyed. Otherwise the
     * timer is reposted with post(), so one tick (+1000 ms) fires right away on resume.
     */
    @Override
    public boolean doStart() {
        LogTool.dArray(TAG, " doStart ");
        if (mIVideoPlayer != null) {
            if (currentState() == 8) {
                LogTool.d(TAG, "do nothing for has destroy");
                return false;
            }
            // player state 3: paused
            if (mIVideoPlayer.getState() == 3) {
                mIVideoPlayer.resume();
            }
        }
        if (currentState() != 8) {
            onResume(mCurrentTime, mDuration);
            mHandler.removeCallbacks(mTimerRunnable);
            mHandler.post(mTimerRunnable);
        }
        if (mRewardFeedUpSlideView != null && mRewardFeedUpSlideView.getVisibility() == View.VISIBLE) {
            mRewardFeedUpSlideView.start();
        }
        return true;
    }

    /**
     * Mirror of doStart: pauses a playing player, reports the pause with the current progress, and
     * cancels pending ticks so played time stops with the video.
     */
    @Override
    public boolean doStop() {
        LogTool.dArray(TAG, " doStop ");
        if (mIVideoPlayer != null) {
            if (currentState() == 8) {
                LogTool.d(TAG, "doStop do nothing for has destroy");
                return false;
            }
            // player state 2: playing
            if (mIVideoPlayer.getState() == 2) {
                mIVideoPlayer.pause();
            }
        }
        if (currentState() != 8) {
            onPause(mCurrentTime, mDuration);
            mHandler.removeCallbacks(mTimerRunnable);
        }
        if (mRewardFeedUpSlideView != null && mRewardFeedUpSlideView.getVisibility() == View.VISIBLE) {
            mRewardFeedUpSlideView.stop();
        }
        return true;
    }

    /**
     * Missing data reports failure code 1 and leaves the view hidden. Duration, background music
     * and onRenderSuccess are set only on the first successful render. Later renders refresh the
     * content only.
     */
    @Override
    public void render(ShowDataBuilder showDataBuilder) {
        if (showDataBuilder == null) {
            LogTool.i(TAG, "data is null");
            onRenderFailed(1);
            return;
        }
        AdFeedsShowData adFeedsShowData = showDataBuilder.createFeedsData();
        if (adFeedsShowData == null) {
            LogTool.e(TAG, "render with mAdProductDataList null");
            onRenderFailed(1);
            return;
        }
        if (mRootView != null && mRootView.getVisibility() != View.VISIBLE) {
            mRootView.setVisibility(View.VISIBLE);
        }

        setContentView(adFeedsShowData);

        if (mAdFeedsShowData == null) {
            onRenderSuccess();
            mDuration = adFeedsShowData.duration;
            if (mBackgroundVideoView != null) {
                FileData musicFile = adFeedsShowData.bgmMusic;
                // Without a music file an empty URL is passed along with the volume status.
                mBackgroundVideoView.setUrl(musicFile != null ? musicFile.url : "", adFeedsShowData.volumeStatus);
            }
        }
        // Stored after the first-render check so that check can tell the first render from later
        // ones.
        mAdFeedsShowData = adFeedsShowData;
    }

    /**
     * Passes the listener to every child that reports actions. The volume callback maps 1 to full
     * volume and any other value to mute. The prompt gets the close handler instead, which hides
     * it and resets the countdown.
     */
    @Override
    public void setListener(IAdTemplate.ActionListener listener) {
        super.setListener(listener);
        if (mRewardRightBar != null) {
            mRewardRightBar.setListener(mListener);

            mRewardRightBar.setRewardTitleBarVolumeCallback(new RewardRightBar.RewardTitleBarVolumeCallback() {
                @Override
                public void setVideoVolume(int val) {
                    if (mIVideoPlayer == null) {
                        return;
                    }
                    mIVideoPlayer.setVolume(val == 1 ? 1 : 0);
                }
            });
        }
        if (mRewardLeftBar != null) {
            mRewardLeftBar.setListener(mListener);
        }
        if (mLogoBar != null) {
            mLogoBar.setListener(mListener);
        }
        if (mBackgroundVideoView != null) {
            mBackgroundVideoView.setListener(mListener);
        }
        if (mRewardFeedUpSlideView != null) {
            mRewardFeedUpSlideView.setCloseTips(mFeedUpSlideViewCloseListener);
        }
        if (mRewardFeedsView != null) {
            mRewardFeedsView.setListener(mListener);
        }
    }

    /**
     * The same root the focus probe watches, and the view hosts add to the screen.
     */
    @Override
    public View getAdView() {
        return mRootView;
    }
}
