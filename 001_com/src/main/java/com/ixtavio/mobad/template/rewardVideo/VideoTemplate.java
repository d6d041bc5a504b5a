/*
 * Builds and drives a full-screen video ad view: the player view sits at the bottom, with a title
 * bar, a logo and feedback row, a loading overlay and, after the first render, a tip bar and a
 * zero-size visibility watcher stacked above it. Player callbacks from mVideoPlayerListener switch
 * the overlays between loading, playing and ended, and report each change to the inherited
 * lifecycle methods. While playing, a main-thread timer ticks every TIMER_INTERNAL milliseconds to
 * report progress and to reveal the close button once playback passes showCloseBtnTime. render()
 * supplies the ad data; only the first call with a video URL sets the player path, and later calls
 * only refresh the overlays. User clicks reach mListener, which setListener also hands to the
 * title and tip bar templates.
 */
package com.ixtavio.mobad.template.rewardVideo;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.cmn.an.tp.ThreadPoolTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.common.utils.MainHandler;
import com.ixtavio.mobad.statead.TimeoutController;
import com.ixtavio.mobad.common.video.IVideoPlayer;
import com.ixtavio.mobad.common.video.IVideoPlayerListener;
import com.ixtavio.mobad.common.view.VisibilityStatusView;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.IBitmapCallback;
import com.ixtavio.mobad.template.R;
import com.ixtavio.mobad.template.TemplateUtils;
import com.ixtavio.mobad.template.cmn.baseview.BaseRelativeLayout;
import com.ixtavio.mobad.template.cmn.baseview.InterceptListener;
import com.ixtavio.mobad.template.data.AdShowData;
import com.ixtavio.mobad.template.data.AdVideoShowData;
import com.ixtavio.mobad.template.data.ShowDataBuilder;
import com.ixtavio.mobad.template.rewardVideo.tipbar.BaseTipBarView;
import com.ixtavio.mobad.template.rewardVideo.tipbar.TipBarTemplate;
import com.ixtavio.mobad.template.state.TemplateState;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * currentState(), mListener, onResume, onPause, onProgress, onComplete, onError, onShow,
 * onShowFocus, onRenderSuccess, onRenderFailed, startInter and stopInter are not declared here and
 * come from TemplateState; this class only decides when they are called.
 */
public class VideoTemplate extends TemplateState {
    private static final String TAG = "VideoTemplate";
    /**
     * Delay in milliseconds between timer ticks; mTimerRunnable passes it back to
     * mTimeOutController after each tick so the ticks repeat.
     */
    private static final int TIMER_INTERNAL = 1000;
    //===logo
    private static final int LOGO_BG_RADIUS_DP = 4;
    private static final int LOGO_PADDING_DP = 3;   //logo左右内边距
    private static final int LOGO_HEIGHT_DP = 14;    //logo高
    private static final int LOGO_WIDTH_DP = 33;      //logo宽
    /**
     * ARGB colour: alpha 0x66 (102 of 255, about 40%) over white, used as the rounded logo
     * background.
     */
    private static final int LOGO_TEXT_BG_COLOR = 0x66FFFFFF;
    /**
     * Applied with TypedValue.COMPLEX_UNIT_DIP in initLogoView, so the 10 is read as dp.
     */
    private static final int LOGO_TEXT_SIZE_SP = 10;    //logo字体
    private static final int LOGO_TEXT_MAX_EMS = 6;     //logo文本显示最大字数（按照中文字符个数）
    private static final int LOGO_MARGIN_TOP_DP = 110;   //logo距离顶部高度
    /**
     * The HORIZON variants are used whenever WinMgrTool.isPortrait returns false, both here and
     * for the title margins.
     */
    private static final int LOGO_MARGIN_TOP_HORIZON_DP = 61;   //logo距离顶部高度
    private static final int LOGO_MARGIN_RIGHT_DP = 15;     //logo距离右侧间距
    private static final int LOGO_MARGIN_RIGHT_HORIZON_DP = 31;     //logo距离右侧间距
    /**
     * Fixed size in dp of the feedback arrow image to the right of the logo text.
     */
    private static final int FEEDBACK_WIDTH_DP = 7;
    private static final int FEEDBACK_HEIGHT_DP = 4;
    private static final int FEEDBACK_MARGIN_LEFT_DP = 3;   //反馈按钮距离Logo自带的整体间距

    //===title
    private static final int TITLE_MARGIN_LEFT_DP = 16;     //标题距离左侧间距
    private static final int TITLE_MARGIN_LEFT_HORIZON_DP = 34;     //标题距离左侧间距
    private static final int TITLE_MARGIN_TOP_DP = 50;      //标题距离顶部高度
    private static final int TITLE_MARGIN_TOP_HORIZON_DP = 20;      //标题距离顶部高度

    //===banner
    private static final int TIP_BAR_HEIGHT_IN_DP = 85;

    //===click button
    private static final int CLICK_BN_HEIGHT_IN_DP = 30;   //底部点击按钮高度
    /**
     * Size of the smaller bottom-right box used for the tip bar view when the data has no tip bar
     * material.
     */
    private static final int CLICK_BN_WIDTH_IN_DP = 92;   //底部点击按钮宽度
    private static final int CLICK_BN_VERTICAL_MARGIN_RIGHT_IN_DP = 13;
    private static final int CLICK_BN_VERTICAL_MARGIN_BOTTOM_IN_DP = 13;
    private static final int CLICK_BN_HORIZONTAL_MARGIN_RIGHT_IN_DP = 17;
    private static final int CLICK_BN_HORIZONTAL_MARGIN_BOTTOM_IN_DP = 15;
    /**
     * Size of the spinner centred inside the full-screen loading overlay.
     */
    private static final int LOADING_IV_WIDTH_IN_DP = 50;
    private static final int LOADING_IV_HEIGHT_IN_DP = 50;
    //===child view
    private TitleTemplate mTitleTemplate;
    /**
     * Creates mBannerView; its render() is called on every render of this template.
     */
    private TipBarTemplate mITipBarTemplate;

    //===basic view
    private BaseRelativeLayout mViewRoot;
    /**
     * Holds the application context taken in the constructor; every view here is created from it.
     */
    private Context mContext;
    private IVideoPlayer mPlayer;

    /**
     * Root view of mTitleTemplate, kept so its layout params and visibility can be changed
     * directly.
     */
    private View mTitleView;
    private RelativeLayout mLoadingProgress;
    private TextView mLogoView;
    private ImageView mFeedbackImg;
    private LinearLayout mLogoContainer;
    //===bannerView
    private View mBannerView;

    //===status
    private boolean mFeedBackEnable = false;
    /**
     * Set to true by the first showVideo call and not reset in this class; passed to every title
     * refresh.
     */
    private boolean mRewardEnable = false;
    /**
     * Last vipAction from render, reused when showVideo refreshes the title.
     */
    private int mVIPStatus = 0;
    /**
     * Starts false, so initView mutes the player until render applies the data's volumeStatus.
     */
    private boolean mSoundEnable = false;

    //===timer
    private TimeoutController mTimeOutController;

    //===data
    private AdVideoShowData mAdVideoShowData;
    /**
     * Filled in onStart and on every timer tick from mPlayer.getDuration(), then paired with the
     * position in progress, pause and resume reports.
     */
    private long mDuration;

    //===ListenerWrapper
    private ListenerWrapper mTitleListenerWrapper;

    /**
     * Shared by the tip bar template and by loadLogoAsync when fetching the logo image.
     */
    private IBitmapCache mBitmapCache;

    /**
     * mVideoPlayerListener and mTimerRunnable are field initializers, which run before this body,
     * so they are already non-null when handed to the player and the timer. The player must be set
     * before initView, which adds its view and sets its volume.
     */
    public VideoTemplate(Context context, int templateType, IVideoPlayer player, IBitmapCache bitmapCache) {
        super(templateType);
        this.mContext = context.getApplicationContext();
        this.mBitmapCache = bitmapCache;

        this.mViewRoot = new BaseRelativeLayout(mContext);
        mViewRoot.setBackgroundColor(Color.BLACK);
        // setForceDarkAllowed exists only from API 29 (Q), hence the version check; it keeps the
        // black backdrop from being altered by the system's force-dark mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mViewRoot.setForceDarkAllowed(false);
        }
        mPlayer = player;
        mPlayer.setVideoPlayerListener(mVideoPlayerListener);
        // Runs mTimerRunnable through the main-thread handler: start(0) is called on start and
        // resume, the runnable calls start(TIMER_INTERNAL) itself, and cancel() on pause, complete
        // or error ends the ticks.
        mTimeOutController = new TimeoutController(MainHandler.getHandler(), mTimerRunnable);

        // Built once here; setListener gives it to the title template instead of the raw listener.
        mTitleListenerWrapper = new ListenerWrapper();

        initView(mPlayer.getPlayerView());
    }

    /**
     * Forwards title-bar clicks to mListener, reading the field at click time so a listener set
     * after construction still gets them; null listeners are ignored.
     */
    public class ListenerWrapper implements TitleTemplate.Listener {

        @Override
        public void onVipClick(View view, int[] ints) {
            if (mListener != null) {
                mListener.onVIPClick(view, ints);
            }
        }

        @Override
        public void onVolumeClick(View view, int[] ints) {
            if (mListener != null) {
                // Passes the sound state in effect at the moment of the click; only resetSound
                // changes mSoundEnable.
                mListener.onSoundClick(view, ints, mSoundEnable);
            }
        }

        @Override
        public void onCloseClick(View view, int[] ints) {
            if (mListener != null) {
                mListener.onCloseClick(view, ints);
            }
        }
    }

    /**
     * 初始化
     */
    private void initView(View playView) {
        // Added first, so the player sits lowest in z-order and each later child draws over it.
        mViewRoot.addView(playView, new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Taps on the root count as video clicks only while mBannerView is VISIBLE, which
        // showVideo sets and showFloatEnd can undo.
        OnCoordinateClickListener videoListener = new OnCoordinateClickListener() {
            @Override
            public void onClick(View view, int[] ints) {
                boolean vis = mBannerView != null & mBannerView.getVisibility() == View.VISIBLE;
                if (vis && mListener != null) {
                    mListener.onVideoClick(view, ints);
                }
            }
        };
        // The same OnCoordinateClickListener is registered for clicks and touches, as with the
        // logo row, so it receives the touch events as well as the click.
        mViewRoot.setOnClickListener(videoListener);
        mViewRoot.setOnTouchListener(videoListener);
        // Logs and then forwards mock events with the values unchanged; without a listener they
        // are only logged.
        mViewRoot.setInterceptListener(new InterceptListener() {
            @Override
            public void onMockEventIntercepted(View view, int mockEvent, boolean disAllowClick) {
                LogTool.i(TAG, "onMockEventIntercepted->clickMockEvent:" + mockEvent + ";disAllowClick:" + disAllowClick + ";view:" + view.getClass().getName());
                if (null != mListener) {
                    mListener.onMockEventIntercepted(view, mockEvent, disAllowClick);
                }
            }
        });

        // Order matters: resetSound calls mTitleTemplate.showSound, so the title must exist first,
        // and the loading overlay is added after title and logo so it draws over them.
        // initBannerView adds no view; the tip bar joins the tree in renderTipBarView, above the
        // overlay.
        initTitleView();
        initLogoView();
        initBannerView();
        initLoading();
        resetSound(mSoundEnable);
    }

    /**
     * 初始化标题icon布局
     */
    private void initTitleView() {
        // The title starts GONE and becomes visible in showVideo.
        mTitleTemplate = new TitleTemplate(mContext);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mTitleView = mTitleTemplate.getView();
        mTitleView.setVisibility(View.GONE);
        mViewRoot.addView(mTitleView, rlp);
        // Changes the margins on the same params object that addView stored, before the first
        // layout pass.
        resetTitleViewParams();
    }

    private void initLogoView() {
        // Horizontal row of logo text and feedback arrow, hidden until showVideo, on a rounded
        // translucent background.
        mLogoContainer = new LinearLayout(mContext);
        mLogoContainer.setVisibility(View.GONE);
        mLogoContainer.setOrientation(LinearLayout.HORIZONTAL);
        mLogoContainer.setGravity(Gravity.CENTER_VERTICAL);
        mLogoContainer.setPadding(WinMgrTool.dip2px(mContext, LOGO_PADDING_DP), 0, WinMgrTool.dip2px(mContext, LOGO_PADDING_DP), 0);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(LOGO_TEXT_BG_COLOR);
        gradientDrawable.setCornerRadius(WinMgrTool.dip2px(mContext, LOGO_BG_RADIUS_DP));
        mLogoContainer.setBackground(gradientDrawable);

        TextView textView = new TextView(mContext);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LOGO_TEXT_SIZE_SP);
        textView.setTextColor(0xFFFFFFFF);
        textView.setGravity(Gravity.CENTER);
        // Single line with max 6 ems and an end ellipsis, so long logo text is cut with an
        // ellipsis inside the fixed 33 dp width.
        textView.setMaxEms(LOGO_TEXT_MAX_EMS);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setSingleLine();
        mLogoView = textView;

        // Fixed 33x14 dp box; loadLogoAsync sets the logo bitmap as this view's background, which
        // fills this box.
        LinearLayout.LayoutParams logoLP = new LinearLayout.LayoutParams(WinMgrTool.dip2px(mContext, LOGO_WIDTH_DP), WinMgrTool.dip2px(mContext, LOGO_HEIGHT_DP));
        mLogoContainer.addView(mLogoView, logoLP);

        mFeedbackImg = new ImageView(mContext);
        mFeedbackImg.setScaleType(ImageView.ScaleType.CENTER);
        mFeedbackImg.setImageResource(R.drawable.opos_mobad_feedback_down_vector);
        LinearLayout.LayoutParams iconLP =
                new LinearLayout.LayoutParams(WinMgrTool.dip2px(mContext, FEEDBACK_WIDTH_DP), WinMgrTool.dip2px(mContext, FEEDBACK_HEIGHT_DP));
        iconLP.leftMargin =
                        WinMgrTool.dip2px(mContext, FEEDBACK_MARGIN_LEFT_DP);
        mLogoContainer.addView(mFeedbackImg, iconLP);

        // 50 dp wide: 3 padding + 33 text + 3 margin + 7 arrow + 3 padding is 49 dp, so both
        // children fit on one row.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, 50), WinMgrTool.dip2px(mContext, LOGO_HEIGHT_DP));
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mViewRoot.addView(mLogoContainer, rlp);
        resetLogoParams(mLogoContainer);

        // Feedback clicks are forwarded only after render (via refreshFeeBackTitle) has set
        // mFeedBackEnable; the onTouch override only delegates to the base class.
        OnCoordinateClickListener feedbackListener = new OnCoordinateClickListener() {
            @Override
            public void onClick(View view, int[] ints) {
                if (mFeedBackEnable && mListener != null) {
                    mListener.onFeedBackClick(view, ints);
                }
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return super.onTouch(v, event);
            }
        };
        mLogoContainer.setOnClickListener(feedbackListener);
        mLogoContainer.setOnTouchListener(feedbackListener);
    }

    /**
     * 初始化点击按钮布局
     */
    private void initBannerView() {
        // The tip bar is built here but added to mViewRoot only on the first render, once its
        // layout params can be chosen from the data.
        mITipBarTemplate = new TipBarTemplate(mContext, mBitmapCache);
        mBannerView = mITipBarTemplate.getAdView();
    }

    private void initLoading() {
        mLoadingProgress = new RelativeLayout(mContext);

        // Holo light style, tinted with the primary colour and given a custom indeterminate
        // drawable.
        ProgressBar progressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyle,
                android.R.style.Widget_Holo_Light_ProgressBar);
        ColorStateList tintList =
                ColorStateList.valueOf(mContext.getResources().getColor(R.color.opos_mobad_primary));
        progressBar.setIndeterminateTintList(tintList);
        progressBar.setIndeterminateDrawable(mContext.getResources().getDrawable(R.drawable.opos_mobad_drawable_loading));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                WinMgrTool.dip2px(mContext, LOADING_IV_WIDTH_IN_DP),
                WinMgrTool.dip2px(mContext, LOADING_IV_HEIGHT_IN_DP));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLoadingProgress.addView(progressBar, lp);
        // Hidden until onBufferingStart; showVideo hides it again.
        mLoadingProgress.setVisibility(View.GONE);
        // Spans the whole root so the 50 dp spinner is centred over the entire ad.
        mViewRoot.addView(mLoadingProgress, new RelativeLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Portrait: 50 dp from the top and 16 dp on each side; landscape: 20 dp and 34 dp. Both side
     * margins use the LEFT constant, so the title stays centred.
     */
    private void resetTitleViewParams() {
        RelativeLayout.LayoutParams rlp =
                (RelativeLayout.LayoutParams) mTitleView.getLayoutParams();
        if (WinMgrTool.isPortrait(mContext)) {
            rlp.topMargin = WinMgrTool.dip2px(mContext, TITLE_MARGIN_TOP_DP);
            rlp.leftMargin = WinMgrTool.dip2px(mContext, TITLE_MARGIN_LEFT_DP);
            rlp.rightMargin = WinMgrTool.dip2px(mContext, TITLE_MARGIN_LEFT_DP);
        } else {
            rlp.topMargin = WinMgrTool.dip2px(mContext, TITLE_MARGIN_TOP_HORIZON_DP);
            rlp.leftMargin = WinMgrTool.dip2px(mContext, TITLE_MARGIN_LEFT_HORIZON_DP);
            rlp.rightMargin = WinMgrTool.dip2px(mContext, TITLE_MARGIN_LEFT_HORIZON_DP);
        }
    }

    /**
     * Portrait puts the logo row 110 dp down and 15 dp from the right; landscape uses 61 dp and 31
     * dp.
     */
    private void resetLogoParams(View logoView) {
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
        if (WinMgrTool.isPortrait(mContext)) {
            rlp.topMargin = WinMgrTool.dip2px(mContext, LOGO_MARGIN_TOP_DP);
            rlp.rightMargin = WinMgrTool.dip2px(mContext, LOGO_MARGIN_RIGHT_DP);
        } else {
            rlp.topMargin = WinMgrTool.dip2px(mContext, LOGO_MARGIN_TOP_HORIZON_DP);
            rlp.rightMargin = WinMgrTool.dip2px(mContext, LOGO_MARGIN_RIGHT_HORIZON_DP);
        }
    }

    /**
     * 设置视频声音参数
     */
    private void resetSound(boolean soundEnable) {
        // true maps to volume 1 and false to 0, and the title's sound icon follows. onPrepare
        // calls this again, so the saved choice also reaches the prepared player.
        mSoundEnable = soundEnable;
        if (mSoundEnable) {
            mPlayer.setVolume(1);
        } else {
            mPlayer.setVolume(0);
        }
        mTitleTemplate.showSound(mSoundEnable);
    }

    /**
     * 视频播放状态回调
     */
    IVideoPlayerListener mVideoPlayerListener = new IVideoPlayerListener() {
        @Override
        public void onResume() {
            // In state 8 the resume, pause, error and tick callbacks all return early without
            // reporting or touching the timer.
            if (currentState() == 8) return;
            // Reports the resume with the current position, restarts ticking at once and shows the
            // overlays.
            VideoTemplate.this.onResume(mPlayer.getCurrentPosition(), mDuration);
            mTimeOutController.start(0);
            showVideo();
        }

        @Override
        public void onStart() {
            // Duration is first read here; refreshClose(0) shows the close button at once if
            // showCloseBtnTime is 0 or less, otherwise the ticks reveal it later.
            mDuration = mPlayer.getDuration();
            mTimeOutController.start(0);
            refreshClose(0);
            onProgress(0, mDuration);
            showVideo();
        }

        @Override
        public void onPause() {
            if (currentState() == 8) return;
            VideoTemplate.this.onPause(mPlayer.getCurrentPosition(), mDuration);
            // Stopping the ticks keeps progress from being reported while paused; onResume
            // restarts them.
            mTimeOutController.cancel();
        }

        @Override
        public void onRenderFirstFrame() {
        }

        @Override
        public void onBufferingStart() {
            // The spinner stays until onBufferingEnd or another showVideo call.
            showLoading();
        }

        @Override
        public void onBufferingEnd() {
            showVideo();
        }

        @Override
        public void onComplete() {
            // Order: report completion, stop ticking, force the close button regardless of
            // showCloseBtnTime, hide overlays if configured, then detach the visibility callbacks
            // so no show or focus events follow the end.
            VideoTemplate.this.onComplete();
            mTimeOutController.cancel();
            showClose();
            showFloatEnd();
            removeWatchListener();
        }

        @Override
        public void onError(Map<String, String> extraInfo) {
            if (currentState() == 8) return;
            // The timer is cancelled before the error is reported, so no tick runs after it.
            mTimeOutController.cancel();
            VideoTemplate.this.onError(extraInfo);
        }

        @Override
        public void onPrepare() {
            // Reapplies the current sound setting, then lets the base class decide through
            // onRenderSuccess when to run the callable that adds the visibility watcher.
            resetSound(mSoundEnable);
            onRenderSuccess(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    addWatchViewIfNeed();
                    return true;
                }
            });
        }
    };

    /**
     * 播放结束时按配置隐藏浮层
     */
    public void showFloatEnd() {
        // Only a processEndElementStatus of 1 keeps title, logo and tip bar on screen after
        // playback ends; any other value hides all three, e.g. 0 leaves only the video and the
        // close button.
        if (mAdVideoShowData == null) {
            return;
        }
        // 浮层是否展示结束回收
        if (mAdVideoShowData.processEndElementStatus != 1) {
            mTitleView.setVisibility(View.GONE);
            mLogoContainer.setVisibility(View.GONE);
            mBannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Each tick reads position and duration, reports progress, and checks the close button unless
     * the state is 6 or 7, then schedules the next tick 1000 ms later. In state 8 it returns
     * before rescheduling, which ends the loop.
     */
    private Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            if (currentState() == 8) {
                return;
            }
            long position = mPlayer.getCurrentPosition();
            mDuration = mPlayer.getDuration();
            onProgress(position, mDuration);
            if (currentState() != 6 && currentState() != 7) {
                refreshClose(position);
            }
            mTimeOutController.start(TIMER_INTERNAL);
        }
    };

    /**
     * 方向改变时重置标题和logo的位置
     */
    public void onConfigurationChanged() {
        // Only title and logo margins depend on orientation here; the tip bar keeps the params it
        // got from getClickBnLP on first render.
        resetTitleViewParams();
        resetLogoParams(mLogoContainer);
    }

    private void removeWatchListener() {
        // Clears both callbacks but leaves the watcher view in the tree, so a later
        // addWatchViewIfNeed reuses it without duplicates.
        if (null != StatusView) {
            StatusView.setIViewStatisCallback(null);
            StatusView.setIFocusStatisticCallback(null, null);
        }
    }

    /**
     * Does nothing until render has stored data; with showCloseBtnTime 5000, a tick at 4000 leaves
     * the button hidden and one at 5000 or later shows it.
     */
    private void refreshClose(long position) {
        if (mAdVideoShowData == null) {
            return;
        }

        if (position >= mAdVideoShowData.showCloseBtnTime) {
            showClose();
        }
    }


    /**
     * 显示关闭按钮
     */
    public void showClose() {
        mTitleTemplate.showClose();
    }

    /**
     * 显示正在加载
     */
    public void showLoading() {
        mLoadingProgress.setVisibility(View.VISIBLE);
    }

    /**
     * 显示视频
     */
    public void showVideo() {
        // Marks reward as enabled, hides the spinner, shows every overlay and refreshes the title;
        // before any render, rewardTips falls back to an empty string.
        mRewardEnable = true;
        mLoadingProgress.setVisibility(View.GONE);
        mBannerView.setVisibility(View.VISIBLE);
        mLogoContainer.setVisibility(View.VISIBLE);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleTemplate.refresh(mVIPStatus, mRewardEnable, mAdVideoShowData != null ? mAdVideoShowData.rewardTips : "");
        showFeedbackBtn();
    }

    /**
     * Keeps the arrow's visibility in step with mFeedBackEnable; called from showVideo and
     * refreshFeeBackTitle.
     */
    private void showFeedbackBtn() {
        if (mFeedBackEnable) {
            mFeedbackImg.setVisibility(View.VISIBLE);
        } else {
            mFeedbackImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void doEnd() {
        // Views are detached at once on the calling thread, while pause and release run as an IO
        // task so they do not block it.
        mViewRoot.removeAllViews();
        if (mPlayer != null) {
            // The task captures this player in a final local and uses that reference.
            final IVideoPlayer iVideoPlayer = mPlayer;
            ThreadPoolTool.executeIOTask(new Runnable() {
                @Override
                public void run() {
                    if(iVideoPlayer != null) {
                        iVideoPlayer.pause();
                        iVideoPlayer.release();
                    }
                }
            });
        }
    }

    @Override
    public boolean doStop() {
        if (mPlayer == null) {
            return false;
        }
        mPlayer.pause();
        return true;
    }

    @Override
    public boolean doStart() {
        // Returns whether a resume was requested; the player's resume callback then restarts the
        // timer and overlays.
        if (mPlayer == null) {
            return false;
        }
        mPlayer.resume();
        return true;
    }

    @Override
    public View getAdView() {
        return mViewRoot;
    }

    @Override
    public void setListener(IAdTemplate.ActionListener listener) {
        // The base class stores the listener; the title gets mTitleListenerWrapper, which adds
        // mSoundEnable to volume clicks, while the tip bar receives the listener directly.
        super.setListener(listener);
        mTitleTemplate.setListener(mTitleListenerWrapper);
        mITipBarTemplate.setListener(listener);
    }

    /**
     * Created lazily on the first addWatchViewIfNeed and reused afterwards.
     */
    private VisibilityStatusView StatusView;
    /**
     * 添加可见性监听View，用于曝光统计
     */
    private void addWatchViewIfNeed() {
        // Visible reports call onShow(null) and startInter, hidden ones call stopInter; both are
        // ignored while no data has been rendered.
        if (StatusView == null) {
            StatusView = new VisibilityStatusView(mContext);
            StatusView.setIViewStatisCallback(new VisibilityStatusView.IViewStatusListener() {
                @Override
                public void onViewVisibile(boolean isVisible) {
                    if (mAdVideoShowData == null) {
                        return;
                    }
                    if (isVisible) {
                        onShow(null);
                        startInter();
                    } else {
                        stopInter();
                    }
                }
            });
            StatusView.setIFocusStatisticCallback(
                    new VisibilityStatusView.IViewStatusWithoutFocusListener() {
                        @Override
                        public void onViewVisibleWithoutFocus(boolean isVisibleRect, boolean isAttached) {
                            LogTool.dArray(TAG, "onViewVisibleWithoutFocus: " + isVisibleRect + ", " + isAttached);
                            if (mAdVideoShowData == null) {
                                return;
                            }
                            // Passes the two flags as "true"/"false" strings under isVisibleRect
                            // and isAttached; getAdView() is the view handed to the watcher.
                            Map<String, String> ext = new HashMap<>();
                            ext.put("isVisibleRect", String.valueOf(isVisibleRect));
                            ext.put("isAttached", String.valueOf(isAttached));
                            onShowFocus(ext);
                        }
                    }, getAdView());
        }
        // The indexOfChild check keeps repeated onPrepare calls from adding the watcher twice; its
        // 0x0 size leaves the layout unchanged.
        if (mViewRoot.indexOfChild(StatusView) < 0) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(0, 0);
            mViewRoot.addView(StatusView, lp);
        }
    }

    /**
     * 异步加载logo
     *
     * @param showData 实质数据类
     */
    public void loadLogoAsync(AdShowData showData, IBitmapCache bitmapCache,
                              IAdTemplate.ActionListener listener) {
        // render calls this before assigning mAdVideoShowData, so the URL check compares against
        // the previous render's logo and skips reloading when it is unchanged.
        if (showData == null) {
            return;
        }
        // 初始化Logo
        if (showData.logoUrl != null && !TextUtils.isEmpty(showData.logoUrl.url)) {
            if (mAdVideoShowData != null
                    && mAdVideoShowData.logoUrl != null
                    && mAdVideoShowData.logoUrl.url != null
                    && !TextUtils.isEmpty(mAdVideoShowData.logoUrl.url)
                    && mAdVideoShowData.logoUrl.url.equals(showData.logoUrl.url)) {
                LogTool.d(TAG, "logo not change, not need to reload");
                return;
            }
            // 设置Logo
            TemplateUtils.getSampledDrawableByFilePath(listener, showData.logoUrl.url, bitmapCache,
                    showData.logoUrl.md5, new IBitmapCallback() {

                        @Override
                        public void bitmapCallback(final Bitmap bitmap) {
                            // A decoded bitmap wins and becomes the logo background; without one,
                            // non-empty logoTxt is shown, and if both fail the logo view is left
                            // unchanged.
                            BitmapDrawable bitmapDrawable =
                                    bitmap != null ? TemplateUtils.bitmapToDrawable(mContext, bitmap)
                                            : null;
                            LogTool.d(TAG, "getLogoDrawable=" + (bitmapDrawable != null ? bitmapDrawable : "null"));
                            // 优先使用logo图片文件
                            if (bitmapDrawable != null) {
                                TemplateUtils.setBackgroundDrawable(mLogoView, bitmapDrawable);
                            } else if (!TextUtils.isEmpty(showData.logoTxt)) {
                                // 然后使用logo文案
                                mLogoView.setText(showData.logoTxt);
                            }
                        }
                    });
        } else if (!TextUtils.isEmpty(showData.logoTxt)) {
            // 然后使用logo文案
            mLogoView.setText(showData.logoTxt);
        }
    }

    public void refreshFeeBackTitle(boolean showFeedback) {
        // Stores the flag that both the arrow's visibility and the feedback click forwarding
        // depend on.
        this.mFeedBackEnable = showFeedback;
        showFeedbackBtn();
    }


    /**
     * With tip bar material: full width, 85 dp high at the bottom in either orientation. Without
     * it: a 92x30 dp box at bottom-right, 13/13 dp from right and bottom in portrait, 17/15 dp in
     * landscape.
     */
    private RelativeLayout.LayoutParams getClickBnLP(AdShowData showData) {
        if (WinMgrTool.isPortrait(mContext)) {
            if (BaseTipBarView.hasTipBarMaterial(showData)) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, WinMgrTool.dip2px(mContext, TIP_BAR_HEIGHT_IN_DP));
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                return lp;
            } else {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, CLICK_BN_WIDTH_IN_DP), WinMgrTool.dip2px(mContext, CLICK_BN_HEIGHT_IN_DP));
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp.rightMargin = WinMgrTool.dip2px(mContext, CLICK_BN_VERTICAL_MARGIN_RIGHT_IN_DP);
                lp.bottomMargin = WinMgrTool.dip2px(mContext, CLICK_BN_VERTICAL_MARGIN_BOTTOM_IN_DP);
                return lp;
            }
        } else {
            if (BaseTipBarView.hasTipBarMaterial(showData)) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, WinMgrTool.dip2px(mContext, TIP_BAR_HEIGHT_IN_DP));
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                return lp;
            } else {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, CLICK_BN_WIDTH_IN_DP), WinMgrTool.dip2px(mContext, CLICK_BN_HEIGHT_IN_DP));
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.rightMargin = WinMgrTool.dip2px(mContext, CLICK_BN_HORIZONTAL_MARGIN_RIGHT_IN_DP);
                lp.bottomMargin = WinMgrTool.dip2px(mContext, CLICK_BN_HORIZONTAL_MARGIN_BOTTOM_IN_DP);
                return lp;
            }
        }
    }

    private void renderTipBarView(AdShowData showData) {
        // Content is re-rendered every time, but the view is added only once, so its layout params
        // come from the first render's data and orientation.
        mITipBarTemplate.render(showData);

        // 悬浮栏未添加时加入布局
        if (mBannerView != null && mViewRoot.indexOfChild(mBannerView) < 0) {
            mViewRoot.addView(mBannerView, getClickBnLP(showData));
        }
    }

    /**
     * 设置Title状态
     */
    private void setTitleStatus(int status, String showVipStr) {
        // Stores the VIP status for later showVideo refreshes and updates the title at once with
        // the given text.
        this.mVIPStatus = status;
        mTitleTemplate.refresh(mVIPStatus, mRewardEnable, showVipStr);
    }


    @Override
    public void render(ShowDataBuilder materialData) {
        // Null input and a null result from createVideoData both fail with code 1 and leave any
        // earlier state unchanged.
        if (materialData == null) {
            LogTool.i(TAG, "data is null");
            onRenderFailed(1);
            return;
        }

        AdVideoShowData showData = materialData.createVideoData();

        if (showData == null) {
            LogTool.e(TAG, "render with data null");
            onRenderFailed(1);
            return;
        }

        // 重复回包刷新时, 只刷新模板页面
        if (!TextUtils.isEmpty(showData.videoUrl.url) && mAdVideoShowData == null) {
            mPlayer.setVideoPath(showData.videoUrl.url, false);
        }

        // Must run before the assignment below, which the logo URL comparison relies on.
        loadLogoAsync(showData, mBitmapCache, mListener);
        mAdVideoShowData = showData;
        // A volumeStatus of 1 turns sound on; any other value mutes the player.
        this.resetSound(showData.volumeStatus == 1);
        setTitleStatus(showData.vipAction, showData.rewardTips);
        refreshFeeBackTitle(showData.showFeedback);
        // Runs last, after the feedback state and title have been updated for this data.
        renderTipBarView(showData);
    }

}
