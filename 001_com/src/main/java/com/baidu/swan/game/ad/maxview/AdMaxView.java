/*
 * Runs a full-screen portrait video ad with a web detail container that the user can drag up over
 * the video and back down. The container's top margin moves between the display height (video full
 * screen) and the container's minimum top margin (detail shown, video paused). Drags, flings and
 * releases on the container, touches on the video holder, and clicks from the guide view,
 * user-info bar and popover all lead to handleUpAction or moveViewWithDistance. Those animate the
 * margin and finish in handleScrollAnimateEnd or moveToSpecifyPos. Player callbacks report
 * playback actions through sendAls and drive a 100 ms polling timer that feeds the end-of-video
 * countdown.
 */
package com.baidu.swan.game.ad.maxview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.searchbox.bdeventbus.BdEventBus;
import com.baidu.swan.game.ad.R;
import com.baidu.swan.game.ad.component.AdImageVIew;
import com.baidu.swan.game.ad.component.VideoParams;
import com.baidu.swan.game.ad.entity.AdPortraitVideoInfo;
import com.baidu.swan.game.ad.interfaces.IAdVideoPlayerListener;
import com.baidu.swan.game.ad.interfaces.IAdView;
import com.baidu.swan.game.ad.ioc.interfaces.IAdVideoPlayer;
import com.baidu.swan.game.ad.statistics.AlsSender;
import com.baidu.swan.game.ad.utils.CommonUtils;
import com.baidu.swan.game.ad.view.RewardVideoView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全屏视频
 */
public class AdMaxView {
    private final AdPortraitVideoInfo mAdInfo;
    private final AlsSender mSender;
    private ValueAnimator mScrollAnimator;
    private int mDuration;
    /**
     * Completed loops so far; onCompletion increments it, and onStart reports vstart while it is
     * zero and vrepeatedplay after that.
     */
    private int mPlayCount;
    /**
     * Set by onStart and onResume and cleared by onPause, so a pause that arrives while already
     * paused sends no second vpause and does not touch the timer.
     */
    private boolean mIsVideoPlaying;

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that constructs
     * this view, and the countdown runnable runs there.
     */
    private final Handler mCountdownHandler = new Handler();
    /**
     * Polls the player position and reposts itself every INTERVAL ms; the chain ends when
     * startTimer or stopTimer removes it, or when mPlayer is null, since then it does not repost.
     */
    private final Runnable updateTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null) {
                int position = mPlayer.getCurrentPosition();
                int duration = mPlayer.getDuration();
                handleTipsCountdown(position, duration);
                mCountdownHandler.postDelayed(updateTimeRunnable, INTERVAL);
            }
        }
    };

    private final double mScrollRatio = 0.2;
    /**
     * Display height in pixels, set in initView; it is also the container's top margin while the
     * video is full screen, and handleUpAction does nothing while it is 0.
     */
    private int mVideoHeight = 0;
    /**
     * Measured height of the container, read once in initWebViewController; onUp treats a top
     * margin equal to it as an end position.
     */
    private int mWebViewHeight = 0;

    /**
     * Runs for each drag step of the container: scrollY is added to mYMoveDistance for tap
     * detection in onUp, and the guide, popover and background follow the margin. With video
     * height 2000 and minimum margin 200 the travel is 1800; a margin of 1100 gives the guide
     * 1100/1800 ≈ 0.61 and the background (2000-1100)/1800 = 0.5.
     */
    private final WebViewContainer.OnScrollChangedCallback mScrollCallback
            = new WebViewContainer.OnScrollChangedCallback() {
        @Override
        public void onScroll(int scrollX, int scrollY) {
            if (mVideoHolder != null && mPlayer != null && mWebViewContainer != null) {
                mYMoveDistance += scrollY;
                float minTopMargin = mWebViewContainer.getMinTopMargin();
                float totalScrollDistance = mVideoHeight - minTopMargin;
                if (mGuideView != null) {
                    float scrollOffset = mWebViewContainer.getTopMargin() / totalScrollDistance;
                    mGuideView.onScroll(scrollOffset);
                }
                if (mPopoverController != null) {
                    mPopoverController.onScroll(mWebViewContainer.getTopMargin(), mVideoHeight, mWebViewContainer.getMinTopMargin());
                }

                changeWebviewBgColor((mVideoHeight - mWebViewContainer.getTopMargin())/totalScrollDistance);

                // Event 3 is posted once per gesture; handleScrollAnimateEnd clears mHasRecordTime
                // so the next drag posts it again.
                if (!mHasRecordTime) {
                    mHasRecordTime = true;
                    BdEventBus.Companion.getDefault().post(new AdVideoDetailEvent(3));
                }
            }
        }
    };

    private void changeWebviewBgColor(float webBgAlpha) {
        if (mWebViewContainer == null) {
            return;
        }
        // 背景透明度范围为 [0, 0.6]
        String color = CommonUtils.getOpacityColor(WEBVIEW_DEFAULT_BG_OPACITY * webBgAlpha, "000000");
        mWebViewContainer.setBackgroundColor(Color.parseColor(color));
    }

    /**
     * Lets moveViewWithDistance drop non-immediate requests while a move is animating.
     */
    private boolean isScrollAnimatorRunning() {
        return mScrollAnimator != null && mScrollAnimator.isRunning();
    }

    /**
     * Animator.cancel also delivers onAnimationEnd to the listeners, so a cancelled move still
     * runs its end handler and snaps the container before a new animator starts.
     */
    private void cancelScrollAnimator() {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
    }

    /**
     * Net vertical drag accumulated by the scroll callback since the last release; onUp reads it
     * to tell a tap from a drag, and both onUp and the popover's onFinishScroll reset it to 0.
     */
    private int mYMoveDistance = 0;
    /**
     * Decides where the container settles after the finger lifts: a tap while the detail is shown
     * restores the video, an end position is finalised directly, and anything in between animates
     * toward full screen, toward collapse, or to the popover height.
     */
    private final WebViewContainer.OnUpListener onUpListener
            = new WebViewContainer.OnUpListener() {
        @Override
        public void onUp(boolean isFlingSliding) {
            if (mWebViewContainer == null) {
                return;
            }
            int webContainerTopMargin = mWebViewContainer.getTopMargin();
            // The tap case applies only when the video is collapsed; while the video is visible a
            // small move falls through to the ratio test below.
            if (Math.abs(mYMoveDistance) < MIN_SCROLL_DISTANCE && !mIsVideoVisible) {
                // 如果点击后会移动5个px作为缓冲，当上下移动距离过小时，认为是点击操作，此时如果web详情页是展示的，则视频置顶。
                mYMoveDistance = 0;
                handleUpAction(true);
                return;
            }
            mYMoveDistance = 0;
            // 如果现在web详情页已经完全展示或者已经完全隐藏，则直接处理滚动结束
            if (webContainerTopMargin == mWebViewContainer.getMinTopMargin() || webContainerTopMargin == mWebViewHeight) {
                handleScrollAnimateEnd(!isFlingSliding);
                return;
            }

            // A fling needs the margin to still be at least 80% of the video height to go back to
            // full screen, while a plain release needs only 20%. With video height 2000 and margin
            // 600 (ratio 0.3), a release returns to full screen and a fling collapses the video.
            double ratio = isFlingSliding ? 0.8 : 0.2;
            boolean isBackTop = mWebViewContainer.getTopMargin() * 1.0 / (mVideoHeight * 1.0) >= ratio;
            if (mPopoverController != null && mPopoverController.isPopVisible()) {
                if (isBackTop) {
                    // Despite its name this is how far the container has been dragged up from the
                    // bottom. With a popover height of 400, a drag of 500 animates down 100 and a
                    // drag of 300 animates up 100, both leaving 400 exposed; a plain drag under
                    // 200 returns to full screen through handleUpAction.
                    int topMargin = mVideoHeight - webContainerTopMargin;
                    if (isFlingSliding || topMargin >= mPopoverController.getPopoverHeight() / 2) {
                        int scrollDistance = Math.abs(topMargin - mPopoverController.getPopoverHeight());
                        boolean scrollUp1 = topMargin > mPopoverController.getPopoverHeight();
                        moveViewWithDistance(scrollUp1, true, scrollDistance);
                        return;
                    } else {
                        handleUpAction(isBackTop);
                        return;
                    }
                }
            }
            handleUpAction(isBackTop);
        }
    };
    /**
     * Countdown polling period in milliseconds for mCountdownHandler.
     */
    private static final int INTERVAL = 100;
    /**
     * Pixel threshold under which onUp treats the gesture as a tap.
     */
    public static final int MIN_SCROLL_DISTANCE = 5;
    private static final float WEBVIEW_DEFAULT_BG_OPACITY = 0.6F;

    /**
     * A guide click collapses the video while it is visible, and sets mHasUpScroll, which stops
     * the countdown; otherwise it restores full screen. Both cases request an immediate animation
     * that replaces any running one.
     */
    private void initGuideView() {
        mGuideView = mMaxViewUi.getGuideView();
        if (mGuideView != null) {
            mGuideView.setOutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIsVideoVisible) {
                        mHasUpScroll = true;
                        handleUpAction(false, true);
                    } else {
                        handleUpAction(true, true);
                    }
                }
            });
        }
    }

    /**
     * Any click on the user-info bar sets mHasUpScroll and so stops the countdown; the video
     * collapses only when the bar reports isUp.
     */
    private void initUserInfoContainer() {
        mAdVideoDetailUserInfoContainer = mMaxViewUi.getAdVideoDetailUserInfoContainer();
        mAdVideoDetailUserInfoContainer.setOnClickCallback(new AdVideoUserInfoContainer.ClickCallback() {
            @Override
            public void handleClick(boolean isUp) {
                mHasUpScroll = true;
                if (isUp) {
                    handleUpAction(false, true);
                }
            }
        });
    }

    /**
     * Shows or hides the user-info bar, either through setUserInfoAreaVisible or by setting
     * visibility directly; the popover hides it while shown and shows it again on close.
     */
    public void setLayerVisibility(int visibility, boolean needAnimation) {
        if (mAdVideoDetailUserInfoContainer == null) {
            return;
        }
        if (needAnimation) {
            mAdVideoDetailUserInfoContainer.setUserInfoAreaVisible(240, visibility == View.VISIBLE);
        } else {
            mAdVideoDetailUserInfoContainer.setVisibility(visibility);
        }
    }

    private AdWebviewPopoverController mPopoverController;
    /**
     * Creates the popover over the convert view and routes its events. Clicks may collapse the
     * video, closing restores full screen only if the popover had moved the container, and showing
     * lifts the container far enough to expose the popover.
     */
    private void initAttachWebPopover(ViewGroup rootView, AdPortraitVideoInfo adInfo) {
        if (rootView == null || adInfo == null) {
            return;
        }
        mPopoverController = new AdWebviewPopoverController(rootView, adInfo);
        mPopoverController.setOuterListener(new AdWebviewPopoverController.OuterListener() {
            @Override
            public void handleClick(boolean isScrollUp) {
                mHasUpScroll = true;
                if (isScrollUp) {
                    handleUpAction(false, true);
                }
            }

            @Override
            public void handleClose(boolean isScrollUp,boolean isScrolled) {
                if (mWebViewContainer != null && isScrolled) {
                    handleUpAction(true);
                }
                setLayerVisibility(View.VISIBLE, true);
            }

            @Override
            public void onShow(int height) {
                // 如果原webview移动距离<height,再需要向上滚动height-移动距离(move)距离
                if (mWebViewContainer != null) {
                    int containerMoveY = mVideoHeight - mWebViewContainer.getTopMargin();
                    // If the container is already up 150 and the popover is 400 high, it moves up
                    // 250 more. If it is already up 500, the distance is 0, and the animation's
                    // end handler then snaps the exposed height to the popover height.
                    int scrollUp = Math.max(0, height - containerMoveY);
                    moveViewWithDistance(false, true, scrollUp);
                }
                setLayerVisibility(View.GONE, true);
            }

            @Override
            public void onFinishScroll() {
                // 滚动结束后复原
                changeWebviewBgColor(0);
                mYMoveDistance = 0;
                if (mGuideView != null) {
                    mGuideView.doDefaultAnim();
                }
            }
        });
    }

    private final AdMaxViewUI mMaxViewUi;
    private FrameLayout mConvertView;
    private RelativeLayout mForegroundView;
    private RelativeLayout mMaxView;
    private AdImageVIew mCloseIcon;
    private RewardVideoView mVideoView;
    private IAdVideoPlayer mPlayer;
    private final Context mContext;
    private final IAdView mGameAdUIManager;
    private WebViewContainer mWebViewContainer;
    private boolean mIsVideoVisible = true;
    private VideoViewHolder mVideoHolder;
    private AdVideoUserInfoContainer mAdVideoDetailUserInfoContainer;
    private AdVideoImmersiveTipsView mGuideView;
    private boolean mHasUpScroll = false;

    private boolean mHasRecordTime;

    /**
     * adInfo must be non-null, since getMons is called on it here; all views come from AdMaxViewUI
     * and are wired in initView.
     */
    public AdMaxView(Context context, AdPortraitVideoInfo adInfo, IAdView gameAdUIManager) {
        this.mContext = context;
        this.mAdInfo = adInfo;
        this.mGameAdUIManager = gameAdUIManager;
        mSender = new AlsSender(context, adInfo.getMons());
        mMaxViewUi = new AdMaxViewUI(context, adInfo, gameAdUIManager);
        initView();
    }

    private void initView() {
        mCloseIcon = mMaxViewUi.getCloseIcon();
        mMaxView = mMaxViewUi.getMaxView();
        mVideoView = mMaxViewUi.getVideoView();
        mConvertView = mMaxViewUi.getConvertView();
        mForegroundView = mMaxViewUi.getForegroundView();

        // Controllers and listeners are set up only when all five views exist; otherwise
        // mVideoHeight stays 0 and handleUpAction never moves anything.
        if (mForegroundView != null && mConvertView != null && mVideoView != null && mMaxView != null && mCloseIcon != null) {
            mVideoHeight = CommonUtils.getDisplayHeight(mContext);
            initWebViewController();
            initVideoHolder();
            initGuideView();
            initUserInfoContainer();
            initAttachWebPopover(mConvertView, mAdInfo);
        }

    }

    private void initWebViewController() {
        mWebViewContainer = mMaxViewUi.getWebViewContainer();
        mWebViewHeight = mWebViewContainer.getMeasuredHeight();
        if (mWebViewContainer != null) {
            mWebViewContainer.setOnScrollChangeListener(mScrollCallback);
            mWebViewContainer.setOnUpListener(onUpListener);
            // Returning true consumes the fling after requesting a non-immediate move, which is
            // skipped if one is already running. Upward flings collapse the video when the margin
            // is at most the video height, and downward flings restore it when the margin is at or
            // above the minimum.
            mWebViewContainer.setInterceptFlingListener(new WebViewContainer.InterceptFlingListener() {
                @Override
                public boolean interceptFling(boolean isScrollUp) {

                    if (isScrollUp && mWebViewContainer.getTopMargin() <= mVideoHeight) {
                        // 向上快速滑动时，直接收起视频
                        handleUpAction(false);
                        return true;
                    }

                    if (!isScrollUp && mWebViewContainer.getTopMargin() >= mWebViewContainer.getMinTopMargin()) {
                        // 向下快速滑动时，直接滑动到底部
                        handleUpAction(true);
                        return true;
                    }
                    return false;
                }
            });
            mWebViewContainer.setInterceptScrollLister(new WebViewContainer.InterceptScrollLister() {
                @Override
                public boolean isInterceptParentScroll() {
                    // The container may take the drag only when the web page is scrolled to its
                    // top, so a drag inside a scrolled page scrolls the page instead.
                    return mGameAdUIManager.getWebViewScrollY() <= 0;
                }
            });
        }

    }

    private void handleUpAction(boolean needShowVideo) {
        handleUpAction(needShowVideo, false);
    }

    /**
     * needShowVideo true animates to full screen and false collapses the video. needAnimation is
     * passed as immediately, so true cancels a running move while false is ignored during one.
     * Nothing happens without a positive video height and the holder, container and player.
     */
    private void handleUpAction(boolean needShowVideo, boolean needAnimation) {
        if (mVideoHeight > 0 && mVideoHolder != null && mWebViewContainer != null && mPlayer != null) {
            boolean isFullScreen = needShowVideo;
            // 有动画切换状态
            moveViewWithAnim(isFullScreen, needAnimation);
        }
    }

    /**
     * Called from the polling runnable with millisecond values. Once mHasUpScroll is set, every
     * later tick stops the countdown, and nothing in this class clears that flag.
     */
    private void handleTipsCountdown(int currentPosition, int duration) {
        if (mGuideView == null) {
            return;
        }
        if (mHasUpScroll) {
            mGuideView.stopCountDown(false);
            return;
        }

        // The countdown starts in the final 4 seconds of playback; the player reports
        // milliseconds.
        int leftDuration = (duration - currentPosition) / 1000;
        if (leftDuration <= 4) {
            mGuideView.startCountDown(leftDuration);
        }
    }

    private void initVideoHolder() {
        mVideoHolder = mMaxViewUi.getVideoHolder();
        // Touches on the video are forwarded to the web container, so a drag that starts on the
        // video still moves the container.
        mVideoHolder.setInterceptOnTouchListener(new VideoViewHolder.OnOuterTouchListener() {
            @Override
            public void onTouch(View v, MotionEvent event) {
                if (mWebViewContainer != null) {
                    mWebViewContainer.dispatchTouchEvent(event);
                }
            }

            @Override
            public void onLeft() {
                // 视频左半区域点击，跳转落地页
                JSONObject extra = new JSONObject();
                try {
                    // If putOpt throws, the extra stays empty and the landing page still opens.
                    extra.putOpt("costUrl", mAdInfo.getCostUrl());
                } catch (JSONException e) {
                }
                mGameAdUIManager.openAdLandingPage(mAdInfo.getSurl(), extra);
            }

            @Override
            public void onRight() {
                // 视频右半区域点击，关闭广告
                closeAd(false);
            }
        });
        mPlayer = mMaxViewUi.getPlayer();
        // Maps player events to reported actions and to the countdown timer.
        mPlayer.setListener(new IAdVideoPlayerListener() {
            @Override
            public void onStart() {
                mIsVideoPlaying = true;
                if (mPlayCount == 0) {
                    sendAls("vstart");
                } else {
                    sendAls("vrepeatedplay");
                }

                if (mForegroundView != null) {
                    mForegroundView.setVisibility(View.INVISIBLE);
                }
                // Each start or resume restarts the countdown polling, and a pause that changes
                // state stops it.
                startTimer();
            }

            @Override
            public void onPause() {
                if (mIsVideoPlaying) {
                    mIsVideoPlaying = false;
                    sendAls("vpause");
                    stopTimer();
                }
            }

            @Override
            public void onResume() {
                mIsVideoPlaying = true;
                sendAls("vcontinueplay");
                startTimer();
            }

            @Override
            public void onCompletion() {
                mPlayCount++;
                sendAls("vplayend");
            }

            @Override
            public boolean onError() {
                // Errors are reported as vplayend; the false result is handed back to the player.
                sendAls("vplayend");
                return false;
            }

            @Override
            public void onPrepared() {
                // Cached so that sendAls can report the full length when vplayend arrives with
                // position 0.
                mDuration = mPlayer.getDuration();
                if (mGuideView != null) {
                    mGuideView.bringToFront();
                }
            }

        });
    }

    /**
     * Starts the URL as a local file that autoplays with sound, loops, is stretched to fill the
     * view, and shows no control panel or progress bar.
     */
    public void start(String url) {
        if (mVideoView != null) {
            VideoParams params = new VideoParams();
            params.mAutoPlay = true;
            params.mMute = false;
            params.mShowControlPanel = false;
            params.mIsRemoteFile = false;
            params.mShowProgress = false;
            params.mObjectFit = "fill";
            params.mLoop = true;
            params.mSlaveId = mGameAdUIManager.getSlaveId();

            mVideoView.start(url, params);
        }
    }


    /**
     * 开始一个移动动画
     *
     * @param fullScreen   true（scroll down） false（scroll up）
     * @param immediately  false的时候表示，当前正在移动过程中，直接return。
     */
    public void moveViewWithAnim(final boolean fullScreen, final boolean immediately) {
        moveViewWithDistance(fullScreen, immediately, -1);
    }

    /**
     * A shouldMoveDistance of -1 moves all the way to the fullScreen target and finishes in
     * handleScrollAnimateEnd. Any other value moves that many pixels and then snaps to the popover
     * height through moveToSpecifyPos.
     */
    public void moveViewWithDistance(final boolean fullScreen, final boolean immediately, final int shouldMoveDistance) {
        if (mVideoHolder != null && mWebViewContainer != null) {

            if (!immediately && isScrollAnimatorRunning()) {
                return;
            }

            // shouldMoveDistance为-1表示移动方向为fullScreen的预期值
            final boolean moveDistanceDefault = (shouldMoveDistance == -1);
            cancelScrollAnimator();

            // The animator runs from 0 to 1 over 250 ms; each frame moves by the change since the
            // previous frame, so the listener keeps its own running margin and lastAnimValue.
            mScrollAnimator = ValueAnimator.ofFloat(0, 1);
            mScrollAnimator.setDuration(250);
            mScrollAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                // 上一次动画比例
                float lastAnimValue = 0f;
                private int preWebContainerTopMargin = mWebViewContainer.getTopMargin();
                // These fields are fixed when the listener is created, so distances use the margin
                // at the start of the animation. With video height 2000, margin 1400 and minimum
                // 200, a full-screen move covers 600 and a collapse 1200.
                private final int totalScrollDistance = fullScreen ?
                        mVideoHeight - mWebViewContainer.getTopMargin()
                        : mWebViewContainer.getTopMargin() - mWebViewContainer.getMinTopMargin();

                private final int scrollDistance = moveDistanceDefault ? totalScrollDistance : shouldMoveDistance;
                private float preY = mVideoHolder.getY();

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (mWebViewContainer != null && valueAnimator != null) {
                        float animValue = (float) valueAnimator.getAnimatedValue();
                        if (fullScreen) {

                            // 全屏回到初始位置
                            int netMoveDistance = (int) (scrollDistance * (animValue - lastAnimValue));
                            preY += netMoveDistance;
                            preWebContainerTopMargin += netMoveDistance;

                            mWebViewContainer.scrollBy(0, -netMoveDistance);
                            mWebViewContainer.setTopMargin(preWebContainerTopMargin);
                        } else {
                            // 向上滚动，减小topMargin
                            int netMoveDistance = (int) (scrollDistance * (animValue - lastAnimValue));
                            preY -= netMoveDistance;
                            preWebContainerTopMargin -= netMoveDistance;

                            mWebViewContainer.scrollBy(0, netMoveDistance);
                            mWebViewContainer.setTopMargin(preWebContainerTopMargin);
                        }
                        lastAnimValue = animValue;
                    }
                }
            });
            mScrollAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // 默认距离时处理滚动结束，否则停在浮层高度处
                    if (moveDistanceDefault) {
                        handleScrollAnimateEnd(fullScreen);
                    } else {
                        // moveToSpecifyPos ignores heights below 0 or above the full travel,
                        // leaving the container where the steps stopped.
                        moveToSpecifyPos(mPopoverController.getPopoverHeight());
                    }
                    if (mPopoverController != null) {
                        mPopoverController.onScrollEnd();
                    }
                }
            });
            mScrollAnimator.start();
        }
    }

    // 滚动动画进行完之后的处理
    private void handleScrollAnimateEnd(boolean fullScreen) {
        // Snaps the container exactly onto its end position by scrolling the content by the
        // remaining gap. It then sets the play state, posts event 1 for full screen or 2 for
        // collapsed, and updates the guide, popover, close icon and background.
        if(mWebViewContainer != null && mPlayer != null) {
            if (fullScreen) {
                // 全屏状态
                mIsVideoVisible = true;
                mWebViewContainer.scrollBy(0, -(mVideoHeight - mWebViewContainer.getTopMargin()));
                mWebViewContainer.setTopMargin(mVideoHeight);

                if (!mPlayer.isPlaying()) {
                    mPlayer.resume();
                }
                BdEventBus.Companion.getDefault().post(new AdVideoDetailEvent(1));
                if (mGuideView != null) {
                    mGuideView.onScroll(1);
                }
                if (mPopoverController != null) {
                    mPopoverController.onScroll(mWebViewContainer.getTopMargin(), mVideoHeight, mWebViewContainer.getMinTopMargin());
                }
                if (mCloseIcon != null) {
                    mCloseIcon.setVisibility(View.VISIBLE);
                }
                changeWebviewBgColor(0);
            } else {
                // 非全屏,小屏状态
                mIsVideoVisible = false;
                // Collapsing sets mHasUpScroll, which stops the countdown for the rest of this
                // view's life.
                mHasUpScroll = true;
                mWebViewContainer.scrollBy(0, mWebViewContainer.getTopMargin() - mWebViewContainer.getMinTopMargin());
                mWebViewContainer.setTopMargin(mWebViewContainer.getMinTopMargin());
                mPlayer.pause();
                BdEventBus.Companion.getDefault().post(new AdVideoDetailEvent(2));
                if (mGuideView != null) {
                    mGuideView.onScroll(0);
                }
                if (mPopoverController != null) {
                    mPopoverController.onScroll(mWebViewContainer.getTopMargin(), mVideoHeight, mWebViewContainer.getMinTopMargin());
                }
                if (mCloseIcon != null) {
                    mCloseIcon.setVisibility(View.GONE);
                }
                changeWebviewBgColor(1);
            }
            // Cleared so the next drag posts event 3 again.
            mHasRecordTime = false;
        }
    }

    /**
     * Sets the container so that specifyPosFromBottom pixels are exposed above the bottom. With
     * video height 2000, margin 1650 and a target of 400, it scrolls by 50 and sets the margin to
     * 1600.
     */
    private void moveToSpecifyPos(int specifyPosFromBottom) {

        if (mVideoHolder == null || mWebViewContainer == null) {
            return;
        }

        if (specifyPosFromBottom < 0 || specifyPosFromBottom > (mVideoHeight - mWebViewContainer.getMinTopMargin())) {
            return;
        }
        int cancelScrollUp = specifyPosFromBottom - (mVideoHeight - mWebViewContainer.getTopMargin());
        mWebViewContainer.scrollBy(0, cancelScrollUp);
        mWebViewContainer.setTopMargin(mVideoHeight - specifyPosFromBottom);
        if (mPopoverController != null) {
            mPopoverController.onScroll(mWebViewContainer.getTopMargin(), mVideoHeight, mWebViewContainer.getMinTopMargin());
        }
    }

    private void startTimer() {
        // The handler carries only the countdown runnable, so clearing it first keeps a single
        // polling chain even when onStart and onResume both run.
        mCountdownHandler.removeCallbacksAndMessages(null);
        mCountdownHandler.postDelayed(updateTimeRunnable, 0);
    }

    private void stopTimer() {
        mCountdownHandler.removeCallbacksAndMessages(null);
    }

    /**
     * cur_time is the player position in whole seconds (12345 ms gives "12"); it is sent together
     * with da_area only when a player exists.
     */
    private void sendAls(String action) {
        HashMap<String,String> params=new HashMap<>();
        if(mPlayer != null) {
            int position = mPlayer.getCurrentPosition();
            // 播放结束位置为0时，上报视频时长
            if(TextUtils.equals(action,"vplayend") && position == 0) {
                position = mDuration;
            }
            String curTime = String.valueOf(position / 1000);
            params.put("cur_time",curTime);
            params.put("da_area","hot");
        }
        // 续播、重播时,传"0"
        if(TextUtils.equals(action,"vcontinueplay")
                || TextUtils.equals(action,"vrepeatedplay")) {
            params.put("play_mode","0");
        }
        if(mSender != null) {
            mSender.sendAls(action,params);
        }
    }

    /**
     * vplayend is sent on every call and vclose only when asked. The video is destroyed before the
     * view is removed, and mMaxView is nulled, so a second call skips removal but still reports
     * events.
     */
    public void closeAd(boolean needSendCloseEvent) {
        if (needSendCloseEvent) {
            sendAls("vclose");
        }
        sendAls("vplayend");
        stopTimer();
        destroyShortVideo();
        if (mMaxView != null) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.ng_game_ad_close);
            // The close animation is attached to the view just before it is handed to removeView.
            mMaxView.setAnimation(animation);
            mGameAdUIManager.removeView(mMaxView);
            mMaxView = null;
        }
    }

    /**
     * 销毁视频
     */
    public void destroyShortVideo() {
        mMaxViewUi.destroyShortVideo();
    }

    /**
     * 获取关闭按钮
     * @return AdImageVIew
     */
    public AdImageVIew getCloseBtn() {
        return mCloseIcon;
    }

    /**
     * 获取广告容器
     * @return View
     */
    public View getConvertView() {
        // Returns null after closeAd has run.
        return mMaxView;
    }
}
