/*
 * Builds the shared overlay layer of a video ad player inside a caller-supplied FrameLayout and
 * switches its pieces on and off. The constructor adds the child views in a fixed order, and that
 * order sets their initial stacking. The Show/Close methods then change visibility, bring views to
 * the front and keep the isShow flags in step. Touches on the control buttons are routed through
 * setClickListener into the subclass's clickResult and resetDisappearTime. A main-thread handler
 * hides the pause button, bottom bar and volume icon when it receives MSG_FLAG_DISAPPEAR.
 */
package com.ixtavio.mobad.ui.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.cmn.module.ui.utils.Utils;
import com.ixtavio.mobad.cmn.R;

/**
 * Subclasses supply the abstract playback and layout methods; this class owns only the common
 * views and their visibility bookkeeping.
 */
public abstract class BaseMediaCreative implements IReminderListener,IVideoListener {
    /**
     * Status codes passed unchanged to clickResult so a subclass can tell which control was
     * tapped.
     */
    protected static final int BN_STATUS_CONTINUE = 2;
    protected static final int BN_STATUS_PAUSE = 3;
    protected static final int BN_STATUS_REPALY = 1;

    /**
     * BN_STATUS_MEDIA_VIEW is the only status that setClickListener treats specially, by calling
     * ChangeUIOnTouch on finger-up; none of the calls in this class pass it.
     */
    protected static final int BN_STATUS_COVER_VIEW = 5;
    protected static final int BN_STATUS_MEDIA_VIEW = 4;

    /**
     * What value of msg.what the handler below treats as "hide the transient controls".
     */
    protected static final int MSG_FLAG_DISAPPEAR = 1;
    protected static final int DISMISS_DELAY_TIME_MILLISECOND = 3000;

    protected static final int VOLUME_SWITCH_BN_VERTICAL_MARGIN_RIGHT_IN_DP = 10;
    protected static final int VOLUME_SWITCH_BN_VERTICAL_MARGIN_TOP_IN_DP = 13;
    protected static final int VOLUME_SWITCH_BN_WIDTH_IN_DP = 19;
    protected static final int VOLUME_SWITCH_BN_HEIGHT_IN_DP = 15;

    private static final String TAG = "BaseMediaCreative";

    private static final String TRANSPARENT = "#00000000"; //全透明
    private static final int CONTROL_REPLAY_BN_HEIGHT_IN_DP = 42;
    private static final int CONTROL_REPLAY_BN_WIDTH_IN_DP = 50;

    private static final int CONTROL_PAUSE_BN_HEIGHT_IN_DP = 42;
    private static final int CONTROL_PAUSE_BN_WIDTH_IN_DP = 50;

    private static final int CONTROL_CONTINUE_BN_HEIGHT_IN_DP = 42;
    private static final int CONTROL_CONTINUE_BN_WIDTH_IN_DP = 50;
    /**
     * These flags mirror visibility and change only when a Show/Close method actually flips a
     * view, so they stay false for views that were never created.
     */
    protected boolean isShowBottomBar = false;
    protected boolean isShowContinueCover = false;
    protected boolean isShowPauseCover = false;
    protected boolean isShowReplayCover = false;
    protected boolean isShowVolumeIV = false;
    private static final int TIME_TV_HEIGHT_IN_DP = 13;
    private static final int TIME_TV_WIDTH_IN_DP = 26;
    private static final int TIME_TEXT_SIZE_IN_SP = 9;
    private static final int TIME_TV_MARGIN_TO_PROGRESS = 6;

    protected int mLastProgress = 0;

    private static final String DEFAULT_TIME_TEXT = "00:00";

    private static final int PROGRESS_WIDTH_IN_DP = 260;
    private static final int PROGRESS_HEIGHT_IN_DP = 4;
    private static final String PROGRESS_CURRENT_PROGRESS_COLOR = "#FF2AD181"; //item current progress color
    private static final String PROGRESS_TOTAL_PROGRESS_COLOR = "#7fD8D8D8"; // item total progress color
    private static final int PROGRESS_BOTTOM_BAR_MARGIN_IN_DP = 12;
    private static final int PROGRESS_BAR_HEIGHT_IN_DP = 96;
    protected boolean mIsNeedChangeOnUI = false;

    protected ImageView mImgCoverIV;

    protected ImageView mUserRePlayIV;
    protected ImageView mUserPauseIV;
    protected ImageView mUserContinueIV;
    protected ImageView mVolumeIV;
    protected boolean mVolumeSwitchOn = false;
    /**
     * Volatile so that a write to the one-shot guard of initVolumeStatus is seen by other threads.
     */
    protected volatile boolean mHasVolumeInit = false;
    protected View mLoadingView;
    protected View mErrorReminderView;
    protected RelativeLayout mMediaPlayerView;//视频播放的surface容器
    protected RelativeLayout mBottomProgressBarContainer;//进度条的容器
    
    protected View mMobileReminderView;
    protected TextView mLeftDurationTV;
    protected ProgressBar mProgressBar;
    protected TextView mRightDurationTV;
    protected RenderData mRenderData;
    protected IMediaListener mIMediaListener;
    protected Context mContext;
    protected Bitmap mCoverBitmap;

    protected FrameLayout mRootMediaView;
    protected LoadingDialogTextCreative mLoadingDialogTextCreative;
    protected MobileReminderCreative mMobileReminderCreative;
    protected ErrorReminderCreative mErrorReminderCreative;

    protected String mUrl;

    abstract public void initView();

    abstract public void playVideo(RenderData renderData);

    abstract public void releaseVideo();

    abstract public void clickResult(View view, int[] coordinate, int status);

    abstract public void resetDisappearTime();
    abstract public void ChangeUIOnTouch();

    /**
     * Bound to the main looper, so its handleMessage work, which touches views, runs on the UI
     * thread whichever thread sends MSG_FLAG_DISAPPEAR.
     */
    protected Handler mMainHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg){
            // Any other message code is ignored; each Close call below returns quietly if its view
            // is missing or already hidden.
            if(MSG_FLAG_DISAPPEAR == msg.what){
                ClosePauseBn();
                CloseBottomBar();
                CloseVolumeIV();
            }
        }
    };

    /**
     * Fields must be assigned before initCmnView because every add method reads mRootMediaView and
     * mIsNeedChangeOnUI. initView runs last, so a subclass finds the common views in place.
     * Because it runs from this constructor, subclass field initializers have not yet run at that
     * point.
     */
    public BaseMediaCreative(Context context, IMediaListener listener, FrameLayout mediaRoot, boolean isNeedChangeOnClick) {
        // Views are built on the application context; ErrorReminderCreative alone receives the
        // context as passed in.
        mContext = context.getApplicationContext();
        mIMediaListener = listener;
        mErrorReminderCreative = new ErrorReminderCreative(context, this);
        mLoadingDialogTextCreative  = new LoadingDialogTextCreative(mContext);
        mRootMediaView = mediaRoot;
        mIsNeedChangeOnUI = isNeedChangeOnClick;
        initCmnView();
        initView();
    }

    /**
     * Children added later draw above earlier ones, so the media container sits at the bottom and
     * the error reminder starts on top. The progress bar, mobile reminder and volume icon exist
     * only when mIsNeedChangeOnUI is true; otherwise their fields stay null and the matching
     * Show/Close calls do nothing.
     */
    private void initCmnView() {
        addMediaView();
        addControlIV();
        addLoadingAnim();
        if (mIsNeedChangeOnUI) {
            addProgressBar(); //进度条view
            addMobilePlayReminder();
            addVolumeIV();
        }
        addErrorPlayReminder();
    }

    /**
     * Not called by initCmnView; until it is called, mImgCoverIV is null and
     * ShowCoverIV/CloseCoverIV have no effect. When called after construction, the cover is added
     * above every view already in the root.
     */
    public void addCoverIV(){
        mImgCoverIV = new ImageView(mContext);
        mImgCoverIV.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mImgCoverIV.setVisibility(View.GONE);
        mRootMediaView.addView(mImgCoverIV, lParams);
    }

    private void addLoadingAnim(){
        mLoadingView = mLoadingDialogTextCreative.getView();
        mLoadingView.setBackgroundColor(Color.parseColor(TRANSPARENT));
        // A clickable full-size overlay consumes touches, so while loading is visible the controls
        // beneath it cannot be tapped.
        mLoadingView.setClickable(true);
        ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mRootMediaView.addView(mLoadingView, lParams);
        mLoadingView.setVisibility(View.GONE);
    }

    public void addMobilePlayReminder() {
        mMobileReminderCreative = new MobileReminderCreative(mContext, this);
        mMobileReminderView = mMobileReminderCreative.getRootView();
        // Clickable for the same reason as the loading view: taps do not fall through to the
        // player while the reminder covers it.
        mMobileReminderView.setClickable(true);
        LayoutParams lp = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        mMobileReminderView.setVisibility(View.GONE);
        mRootMediaView.addView(mMobileReminderView, lp);
    }

    public void addErrorPlayReminder() {
        mErrorReminderView = mErrorReminderCreative.getRootView();
        mErrorReminderView.setClickable(true);
        LayoutParams lp = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        mErrorReminderView.setVisibility(View.GONE);
        mRootMediaView.addView(mErrorReminderView, lp);
    }

    /**
     * The continue, pause and replay buttons are each 50x42 dp, centred, start GONE and share the
     * centre spot. The Show methods bring the shown one to the front.
     */
    private void addControlIV(){
        mUserContinueIV = new ImageView(mContext);
        mUserContinueIV.setScaleType(ImageView.ScaleType.FIT_XY);
        mUserContinueIV.setImageDrawable(Utils.getDrawable(mContext, R.drawable.opos_module_biz_ui_native_video_continue_click_bn_img));
        LayoutParams lp = new LayoutParams(WinMgrTool.dip2px(mContext,CONTROL_CONTINUE_BN_WIDTH_IN_DP), WinMgrTool.dip2px(mContext,CONTROL_CONTINUE_BN_HEIGHT_IN_DP));
        lp.gravity = Gravity.CENTER;
        mRootMediaView.addView(mUserContinueIV,lp);
        mUserContinueIV.setVisibility(View.GONE);
        setClickListener(mUserContinueIV, BN_STATUS_CONTINUE);

        //播放中暂停按钮
        mUserPauseIV = new ImageView(mContext);
        mUserPauseIV.setScaleType(ImageView.ScaleType.FIT_XY);
        mUserPauseIV.setImageDrawable(Utils.getDrawable(mContext,R.drawable.opos_module_biz_ui_native_video_pause_click_bn_img));
        lp = new LayoutParams(WinMgrTool.dip2px(mContext,CONTROL_PAUSE_BN_WIDTH_IN_DP), WinMgrTool.dip2px(mContext,CONTROL_PAUSE_BN_HEIGHT_IN_DP));
        lp.gravity = Gravity.CENTER;
        mRootMediaView.addView(mUserPauseIV, lp);
        mUserPauseIV.setVisibility(View.GONE);
        setClickListener(mUserPauseIV, BN_STATUS_PAUSE);

        //重播按钮
        mUserRePlayIV = new ImageView(mContext);
        mUserRePlayIV.setScaleType(ImageView.ScaleType.FIT_XY);
        mUserRePlayIV.setImageDrawable(Utils.getDrawable(mContext,R.drawable.opos_module_biz_ui_native_video_continue_click_bn_img));
        lp = new LayoutParams(WinMgrTool.dip2px(mContext,CONTROL_REPLAY_BN_WIDTH_IN_DP), WinMgrTool.dip2px(mContext,CONTROL_REPLAY_BN_HEIGHT_IN_DP));
        lp.gravity = Gravity.CENTER;
        mRootMediaView.addView(mUserRePlayIV, lp);
        mUserRePlayIV.setVisibility(View.GONE);
        setClickListener(mUserRePlayIV, BN_STATUS_REPALY);
    }

    /**
     * A small 19x15 dp icon pinned to the top-right corner, 10 dp from the right and 13 dp from
     * the top. It has no image until initVolumeStatus or switchVolumeStatus sets one.
     */
    private void addVolumeIV() {
        mVolumeIV = new ImageView(mContext);
        mVolumeIV.setScaleType(ImageView.ScaleType.FIT_XY);
        mVolumeIV.setVisibility(View.GONE);
        final LayoutParams params = new LayoutParams(WinMgrTool.dip2px(mContext, VOLUME_SWITCH_BN_WIDTH_IN_DP), WinMgrTool.dip2px(mContext, VOLUME_SWITCH_BN_HEIGHT_IN_DP));
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.rightMargin = WinMgrTool.dip2px(mContext, VOLUME_SWITCH_BN_VERTICAL_MARGIN_RIGHT_IN_DP);
        params.topMargin = WinMgrTool.dip2px(mContext, VOLUME_SWITCH_BN_VERTICAL_MARGIN_TOP_IN_DP);
        mRootMediaView.addView(mVolumeIV, params);
        mVolumeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap asks for the opposite of the current state, so taps alternate between
                // on and off.
                switchVolumeStatus(!mVolumeSwitchOn);
            }
        });
    }

    public void addMediaView(){
        mMediaPlayerView = new RelativeLayout(mContext);
        ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mRootMediaView.addView(mMediaPlayerView,lParams);
    }

    /**
     * Builds a 96 dp strip at the bottom of the root holding one row: elapsed-time text, progress
     * bar, total-time text. The row sits 12 dp above the strip's bottom edge.
     */
    public void addProgressBar(){
        mBottomProgressBarContainer = new RelativeLayout(mContext);
        Utils.setBackgroundDrawable(mBottomProgressBarContainer, Utils.getDrawable(mContext, R.drawable.opos_module_biz_ui_native_video_transparent_cover));

        LinearLayout contentContainer = new LinearLayout(mContext);
        contentContainer.setOrientation(LinearLayout.HORIZONTAL);
        //初始化左边时间
        mLeftDurationTV = new TextView(mContext);

        mLeftDurationTV.setText(DEFAULT_TIME_TEXT);
        mLeftDurationTV.setTextColor(Color.WHITE);
        mLeftDurationTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TIME_TEXT_SIZE_IN_SP);
        mLeftDurationTV.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        // The two time labels are 26 dp and the bar is 260 dp, with 6 dp gaps, about 324 dp in
        // all. Any width left over in the row is shared 1:4:1 by the weights.
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(WinMgrTool.dip2px(mContext,TIME_TV_WIDTH_IN_DP),WinMgrTool.dip2px(mContext,TIME_TV_HEIGHT_IN_DP));
        lParams.weight = 1;
        lParams.rightMargin = WinMgrTool.dip2px(mContext,TIME_TV_MARGIN_TO_PROGRESS);
        contentContainer.addView(mLeftDurationTV,lParams);

        //初始化中间进度条
        mProgressBar = new ProgressBar(mContext);
        // A ProgressBar built without a horizontal style is indeterminate-only, and the platform's
        // setIndeterminate then ignores a request for false. This private field is cleared first
        // so that the next line takes effect and real progress values are drawn.
        Utils.setDeclaredFieldValue(mProgressBar, "mOnlyIndeterminate", new Boolean(false));
        mProgressBar.setIndeterminate(false);

        // ClipDrawable shows a horizontal slice from the left in proportion to its level, and
        // ProgressBar sets that level from progress/max. For example, progress 30 of max 100 shows
        // the left 30% in green over the grey background.
        ClipDrawable bar = new ClipDrawable(new ColorDrawable(Color.parseColor(PROGRESS_CURRENT_PROGRESS_COLOR)), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        mProgressBar.setProgressDrawable(bar);

        mProgressBar.setBackgroundColor(Color.parseColor(PROGRESS_TOTAL_PROGRESS_COLOR));

        lParams = new LinearLayout.LayoutParams(WinMgrTool.dip2px(mContext,PROGRESS_WIDTH_IN_DP), WinMgrTool.dip2px(mContext,PROGRESS_HEIGHT_IN_DP));
        lParams.weight = 4;
        lParams.gravity = Gravity.CENTER_VERTICAL;
        contentContainer.addView(mProgressBar,lParams);

        //初始化右边时间
        mRightDurationTV = new TextView(mContext);
        mRightDurationTV.setText(DEFAULT_TIME_TEXT);
        mRightDurationTV.setTextColor(Color.WHITE);
        mRightDurationTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TIME_TEXT_SIZE_IN_SP);
        mRightDurationTV.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        lParams = new LinearLayout.LayoutParams(WinMgrTool.dip2px(mContext,TIME_TV_WIDTH_IN_DP),WinMgrTool.dip2px(mContext,TIME_TV_HEIGHT_IN_DP));
        lParams.weight = 1;
        lParams.leftMargin = WinMgrTool.dip2px(mContext,TIME_TV_MARGIN_TO_PROGRESS);
        contentContainer.addView(mRightDurationTV,lParams);



        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        rParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rParams.bottomMargin = WinMgrTool.dip2px(mContext,PROGRESS_BOTTOM_BAR_MARGIN_IN_DP);
        mBottomProgressBarContainer.addView(contentContainer,rParams);
        mBottomProgressBarContainer.setVisibility(View.GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, WinMgrTool.dip2px(mContext,PROGRESS_BAR_HEIGHT_IN_DP));
        lp.gravity = Gravity.BOTTOM;
        mRootMediaView.addView(mBottomProgressBarContainer,lp);
    }

    /**
     * Every Show/Close pair below follows the same guard: act only when the view exists and is in
     * the opposite state. A view left INVISIBLE rather than GONE is therefore never shown by its
     * Show method.
     */
    public void CloseCoverIV() {
        if (mImgCoverIV != null && mImgCoverIV.getVisibility() == View.VISIBLE) {
            mImgCoverIV.setVisibility(View.GONE);
        }
    }

    public void ShowCoverIV() {
        if (mImgCoverIV != null && mImgCoverIV.getVisibility() == View.GONE) {
            mImgCoverIV.setVisibility(View.VISIBLE);
        }
    }

    public void CloseWifiReminderCover() {
        if (mMobileReminderView != null && mMobileReminderView.getVisibility() == View.VISIBLE) {
            mMobileReminderView.setVisibility(View.GONE);
        }
    }

    /**
     * bringToFront moves the reminder above any control shown after construction, so it covers the
     * buttons.
     */
    public void ShowWifiReminderCover() {
        if (mMobileReminderView != null && mMobileReminderView.getVisibility() == View.GONE) {
            mMobileReminderView.setVisibility(View.VISIBLE);
            mMobileReminderView.bringToFront();
        }
    }

    public void CloseErrorCover() {
        if (mErrorReminderView != null && mErrorReminderView.getVisibility() == View.VISIBLE) {
            mErrorReminderView.setVisibility(View.GONE);
        }
    }

    public void ShowErrorCover() {
        if (mErrorReminderView != null && mErrorReminderView.getVisibility() == View.GONE) {
            mErrorReminderView.setVisibility(View.VISIBLE);
            mErrorReminderView.bringToFront();
        }
    }

    /**
     * Hides the continue button first so it does not sit on top of the loading overlay while
     * buffering.
     */
    public void ShowInitCoverBufferStatus(){
        CloseContinueBn();
        ShowLoadingView();
    }
    
    public void ShowContinueBar() {
        ShowContinueBn();
        ShowBottomBar();
    }

    public void CloseContinueBar() {
        CloseContinueBn();
        CloseBottomBar();
    }

    public void ShowContinueBn() {
        if (mUserContinueIV != null && mUserContinueIV.getVisibility() == View.GONE) {
            mUserContinueIV.setVisibility(View.VISIBLE);
            mUserContinueIV.bringToFront();
            isShowContinueCover = true;
        }
    }

    public void CloseContinueBn() {
        if (mUserContinueIV != null && mUserContinueIV.getVisibility() == View.VISIBLE) {
            mUserContinueIV.setVisibility(View.GONE);
            isShowContinueCover = false;
        }
    }

    public void ShowVolumeIV() {
        if (mVolumeIV != null && mVolumeIV.getVisibility() == View.GONE) {
            mVolumeIV.setVisibility(View.VISIBLE);
            mVolumeIV.bringToFront();
            isShowVolumeIV = true;
        }
    }

    public void CloseVolumeIV() {
        if (mVolumeIV != null && mVolumeIV.getVisibility() == View.VISIBLE) {
            mVolumeIV.setVisibility(View.GONE);
            isShowVolumeIV = false;
        }
    }

    public void ShowPauseBar() {
        ShowPauseBn();
        ShowBottomBar();
    }

    public void ClosePauseBar() {
        ClosePauseBn();
        CloseBottomBar();
    }

    /**
     * Only acts on GONE, and nothing in this class sets the container GONE; CloseMediView empties
     * it instead.
     */
    public void ShowMediaView() {
        if (mMediaPlayerView != null && mMediaPlayerView.getVisibility() == View.GONE) {
            mMediaPlayerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes the playback children rather than hiding the container, so any video surface must be
     * added back before the next playback.
     */
    public void CloseMediView() {
        if (mMediaPlayerView != null) {
            mMediaPlayerView.removeAllViews();
        }
    }

    /**
     * The animation starts only on the GONE-to-VISIBLE transition, and CloseLoadingView cancels it
     * only on the reverse. Repeated calls therefore neither restart nor double-cancel it.
     */
    public void ShowLoadingView() {
        if (mLoadingView != null && mLoadingView.getVisibility() == View.GONE) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.bringToFront();
            mLoadingDialogTextCreative.startAnim();
        }
    }

    public void CloseLoadingView() {
        if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
            mLoadingDialogTextCreative.cancelAnim();
        }
    }

    public void ShowPauseBn() {
        if (mUserPauseIV != null && mUserPauseIV.getVisibility() == View.GONE) {
            mUserPauseIV.setVisibility(View.VISIBLE);
            mUserPauseIV.bringToFront();
            isShowPauseCover = true;
        }
    }

    public void ClosePauseBn() {
        if (mUserPauseIV != null && mUserPauseIV.getVisibility() == View.VISIBLE) {
            mUserPauseIV.setVisibility(View.GONE);
            isShowPauseCover = false;
        }
    }


    public void ShowBottomBar() {
        if (mBottomProgressBarContainer != null && mBottomProgressBarContainer.getVisibility() == View.GONE) {
            mBottomProgressBarContainer.setVisibility(View.VISIBLE);
            mBottomProgressBarContainer.bringToFront();
            isShowBottomBar = true;
        }
    }

    public void CloseBottomBar() {
        if (mBottomProgressBarContainer != null && mBottomProgressBarContainer.getVisibility() == View.VISIBLE) {
            mBottomProgressBarContainer.setVisibility(View.GONE);
            isShowBottomBar = false;
        }
    }

    public void ShowReplayBn() {
        if (mUserRePlayIV != null && mUserRePlayIV.getVisibility() == View.GONE) {
            mUserRePlayIV.setVisibility(View.VISIBLE);
            mUserRePlayIV.bringToFront();
            isShowReplayCover = true;
        }
    }

    public void CloseReplayBn() {
        if (mUserRePlayIV != null && mUserRePlayIV.getVisibility() == View.VISIBLE) {
            mUserRePlayIV.setVisibility(View.GONE);
            isShowReplayCover = false;
        }
    }

    /**
     * No-op when the requested state already holds, so the player is called only on a real change.
     * The player is addressed by mUrl as it stands at the moment of the call.
     */
    public void switchVolumeStatus(boolean open) {
        if (mVolumeIV == null) {
            return;
        }
        if (open) {
            if (!mVolumeSwitchOn) {
                VideoPlayer.getInstantce().setVolume(mUrl, true);
                mVolumeIV.setImageDrawable(Utils.getDrawable(mContext, R.drawable.opos_module_biz_ui_cmn_volume_switch_on_img));
                mVolumeSwitchOn = true;
            }
        } else {
            if (mVolumeSwitchOn) {
                VideoPlayer.getInstantce().setVolume(mUrl, false);
                mVolumeIV.setImageDrawable(Utils.getDrawable(mContext, R.drawable.opos_module_biz_ui_cmn_volume_switch_off_img));
                mVolumeSwitchOn = false;
            }
        }
    }

    /**
     * Sets the icon and flag once without calling the player, so it reflects a volume state that
     * already exists. Calls after the first, or when the icon was never created, are ignored.
     */
    public void initVolumeStatus(boolean open) {
        if (mVolumeIV == null || mHasVolumeInit) {
            return;
        }
        mVolumeSwitchOn = open;
        mVolumeIV.setImageDrawable(Utils.getDrawable(mContext, open ? R.drawable.opos_module_biz_ui_cmn_volume_switch_on_img : R.drawable.opos_module_biz_ui_cmn_volume_switch_off_img));
        mHasVolumeInit = true;
    }

    /**
     * Each call gets its own four-slot array holding down x, down y, up x and up y, in view-local
     * pixels. The slots read -999 until the first touch fills them.
     */
    public void setClickListener(final View view, final int status) {
        final int[] coordinate =new int[] {-999, -999, -999, -999};
        if (view != null) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The touch listener returns false, so the view still handles the event
                    // itself. Its click fires after ACTION_UP, which means the array already holds
                    // both points when onClick reads it.
                    if (event.getAction() == MotionEvent.ACTION_DOWN || MotionEvent.ACTION_UP == event.getAction()) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                coordinate[0] = (int) event.getX();
                                coordinate[1] = (int) event.getY();
                                break;
                            case MotionEvent.ACTION_UP:
                                coordinate[2] = (int) event.getX();
                                coordinate[3] = (int) event.getY();
                                // For the media-view status, ChangeUIOnTouch runs on finger-up,
                                // before clickResult sees the click.
                                if (status == BaseMediaCreative.BN_STATUS_MEDIA_VIEW) {
                                    if (mIsNeedChangeOnUI) {
                                        BaseMediaCreative.this.ChangeUIOnTouch();
                                    }
                                }
                                break;
                        }
                    }
                    return false;
                }
            });

            // After the subclass handles the click, resetDisappearTime is called so the auto-hide
            // countdown starts again.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogTool.d(TAG, "clickBnListener status:" + status);
                    BaseMediaCreative.this.clickResult(view, coordinate, status);
                    BaseMediaCreative.this.resetDisappearTime();
                }
            });
        }
    }

    /**
     * Immutable holder for one creative's image, video and proxy addresses plus a type code; this
     * class passes it to playVideo without reading its fields.
     */
    public static class RenderData {
        public final String imgUrl;
        public final String videoUrl;
        public final String proxyUrl;
        public final int videoType;

        public RenderData(String imgUrl, String videoUrl, String proxyUrl, int videoType) {
            this.imgUrl = imgUrl;
            this.videoUrl = videoUrl;
            this.proxyUrl = proxyUrl;
            this.videoType = videoType;
        }

        @Override
        public String toString() {
            return "RenderData{" +
                    "imgUrl='" + imgUrl + '\'' +
                    ", videoUrl='" + videoUrl + '\'' +
                    ", proxyUrl='" + proxyUrl + '\'' +
                    ", videoType=" + videoType +
                    '}';
        }
    }
}
