/*
 * Builds a portrait reward-video ad screen as a stack of views: a blurred background, the player
 * view under a translucent mask, a top bar with left and right bars, a bottom interactive view,
 * loading indicators and, depending on the close type, a close hotspot, a no-response view and a
 * bottom progress bar. The host reports player states through noticePlayerState. START and RESUME
 * begin a main-thread loop that polls the player once per second. Each pass forwards progress to
 * the listener, reveals the close controls once showCloseBtnTime is reached, drives the bottom
 * view's animation and fills the progress bar. setAppInfo renders the bars and builds the bottom
 * view on its first call, then passes it the data and any listeners stored so far. On completion
 * the screen fades out, and on detach the loop stops and the first-frame bitmap is recycled.
 */
package com.ixtavio.mobad.template.rewardVideo;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.common.utils.MainHandler;
import com.ixtavio.mobad.common.video.IVideoPlayer;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.cmn.GaussianBlur;
import com.ixtavio.mobad.template.cmn.NoResponseViewUtil;
import com.ixtavio.mobad.template.cmn.OnViewChangeClickListener;
import com.ixtavio.mobad.template.cmn.PlayState;
import com.ixtavio.mobad.template.cmn.Utils;
import com.ixtavio.mobad.template.cmn.baseview.BaseLinearLayout;
import com.ixtavio.mobad.template.cmn.baseview.BaseRelativeLayout;
import com.ixtavio.mobad.template.cmn.baseview.InterceptListener;
import com.ixtavio.mobad.template.data.AdVideoShowData;

public class RewardVideoOPTVerticalView extends BaseRelativeLayout implements IRewardOPTView {

    private static final String TAG = "RewardVideoVerticalWhiteView";
    /**
     * Close-type values given to the constructor. They decide whether initView adds a close
     * hotspot, a no-response view and a progress bar, and which bar and bottom-view variants
     * addTopView and initBottomLayout create.
     */
    public static final int TYPE_NOTHING = 0;
    public static final int TYPE_CLOSE = 1;
    public static final int TYPE_CLOSE_NORESPONSE = 2;
    public static final int TYPE_TWO = 3;
    /**
     * 视频的相关信息数据，用于模板的渲染展示
     */
    protected AdVideoShowData mAdVideoShowData;
    /**
     * 用于加载和展示视频的实例
     */
    protected IVideoPlayer mIVideoPlayer;
    /**
     * 是否被销毁过
     */
    protected boolean mDestroy;
    /**
     * 视频控制栏 播放进度监听器
     */
    protected PlayProgressListener mProgressListener;
    /**
     * 底部互动视图 数据view
     */
    protected RewardBottomAnimationControlView mBottomView;
    /**
     * 整体的视频渲染界面
     */
    protected RelativeLayout mContentLayout;
    /**
     * The player's own view, placed inside mContentLayout. It stays null when no player was given,
     * so setOnVideoClickListener then does nothing.
     */
    protected View mAdVideoView;
    /**
     * 承载底部互动视图的容器
     */
    protected RelativeLayout mContainBottomView;
    /**
     * A 56x94dp hotspot on the right edge. It is created only for close types 1 to 3 and stays
     * GONE until refreshClose reveals it.
     */
    protected RelativeLayout mCloseView;
    protected BaseLinearLayout mTopLayout;  //顶部的状态view，承载左右两侧的bar
    protected IBitmapCache mIBitmapCache;
    protected View mMaskView;   //mask视图
    /**
     * 按钮的点击监听器
     */
    protected IAdTemplate.ActionListener mActionListener;
    /**
     * Holds the application context, not the one passed in, because the constructor calls
     * getApplicationContext.
     */
    protected Context mContext;
    /**
     * Picks the white bottom-view family over the black one in initBottomLayout.
     */
    public boolean mWhiteCard;
    /**
     * 视频播放过程 倒计时定时任务
     */
    private Runnable mTimerRunnable = new Runnable() {

        @Override
        public void run() {
            if (mDestroy) {
                return;
            }
            if (mProgressListener != null && mIVideoPlayer != null) {
                long curr = mIVideoPlayer.getCurrentPosition();
                long duration = mIVideoPlayer.getDuration();
                mProgressListener.progress(curr, duration);
                refreshClose(curr);
                executeAnimation(curr,duration);

                if (mProgressView != null) {
                    mProgressView.setProgress(getProgress());
                }
                // A one-second interval, so close reveal and progress updates happen at
                // whole-second steps.
                mHandler.postDelayed(this, 1000);
            }
        }

    };
    protected LinearLayout mLeftLayout;
    protected RewardLeftBar mLeftBar;
    protected LinearLayout.LayoutParams mLeftRl;
    protected LinearLayout.LayoutParams mRightBarRl;
    protected RewardRightBar mRightBar;
    /**
     * 视频播放过程 倒计时定时任务的执行队列
     */
    private Handler mHandler;
    private OnViewChangeClickListener mOnBtnClickListener;
    protected OnCoordinateClickListener mOnExtClickListener;

    /**
     * Created only for TYPE_TWO, which is why every use checks it for null.
     */
    private ProgressBar mProgressView;
    private View mLoadingView;
    protected RewardLoadingView mRewardLoadingView;
    protected int mCloseType = TYPE_NOTHING;

    /**
     * Passed unchanged to GaussianBlur.javaBlur in setBlurredBackground.
     */
    protected static final float BLUR_RADIUS = 60;
    protected static final float BLUR_SCALE = 0.25f;
    protected static final int BLUR_PERCENT = 75;
    private static final int PROGRESS_HEIGHT_IN_DP = 2;
    private static final int LOADING_IV_WIDTH_IN_DP = 20;
    private static final int LOADING_IV_HEIGHT_IN_DP = 29;
    private static final int TOP_VIEW_HEIGHT_DP = 28;
    /**
     * The last first-frame bitmap. mBitmapLock serialises the blur in setBlurredBackground against
     * the recycle in onDetachedFromWindow.
     */
    private Bitmap mBitmap;
    private final Object mBitmapLock = new Object();
    /**
     * Set by initBottomLayout so that repeated setAppInfo calls build the bottom view only once.
     */
    protected boolean isButtonViewInitialized =false;
    private View mBackgroundView;
    /**
     * A latch for refreshClose: once the close controls are shown, later ticks skip the check.
     */
    private boolean mShowCloseView;
    private AnimatorSet  mEndAnimatorSet;
    /**
     * Uses TYPE_NOTHING, so no close hotspot, no no-response view and no progress bar are built.
     */
    public RewardVideoOPTVerticalView(Context context, IBitmapCache bitmapCache, IVideoPlayer videoPlayer, boolean whiteCard) {
        this(context, bitmapCache, videoPlayer, whiteCard, TYPE_NOTHING);
    }

    /**
     * Player and close type are assigned before initView because its helpers read both. The
     * handler is bound to the main looper so the polling loop touches views on the UI thread.
     */
    public RewardVideoOPTVerticalView(Context context, IBitmapCache bitmapCache, IVideoPlayer videoPlayer, boolean whiteCard, int closetype) {
        super(context);
        mContext = context.getApplicationContext();
        mIBitmapCache = bitmapCache;
        mWhiteCard = whiteCard;
        mIVideoPlayer = videoPlayer;
        mCloseType = closetype;
        mHandler = new Handler(Looper.getMainLooper());
        initView();
    }


    /**
     * An empty hook called by initView between the top bar and the bottom container.
     */
    public void addMarkView() {
    }

    /**
     * A 20x29dp spinner centred on the screen, visible from the start. START and BUFFERINGEND hide
     * it, and BUFFERINGSTART shows it again.
     */
    private void addLoadLayout() {
        mLoadingView = new ProgressBar(mContext);
        LayoutParams layoutParams = new LayoutParams(WinMgrTool.dip2px(mContext, LOADING_IV_WIDTH_IN_DP), WinMgrTool
                .dip2px(mContext, LOADING_IV_HEIGHT_IN_DP));
        layoutParams.addRule(CENTER_IN_PARENT);
        mLoadingView.setVisibility(VISIBLE);
        addView(mLoadingView, layoutParams);
    }

    /**
     * A determinate bar whose fill is clipped to the current level, only added for TYPE_TWO.
     */
    private void addProgressBar(RelativeLayout parent) {
        mProgressView = new ProgressBar(mContext);
        mProgressView.setId(View.generateViewId());
        Utils.setDeclaredFieldValue(mProgressView, "mOnlyIndeterminate", new Boolean(false));
        mProgressView.setIndeterminate(false);
        // 3 and 1 are Gravity.LEFT and ClipDrawable.HORIZONTAL, so the white fill grows from the
        // left edge as progress rises.
        ClipDrawable drawable = new ClipDrawable(new ColorDrawable(Color.WHITE), 3, 1);
        mProgressView.setProgressDrawable(drawable);
        // The unfilled track is white at alpha 77 of 255, drawn under the clipped fill.
        mProgressView.setBackgroundColor(Color.argb(77, 255, 255, 255));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, WinMgrTool.dip2px(mContext, PROGRESS_HEIGHT_IN_DP));
        // The 2dp bar sits at the bottom edge.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mProgressView.setVisibility(VISIBLE);
        if (parent != null) {
            parent.addView(mProgressView, layoutParams);
        }
    }

    /**
     * 计算进度比
     *
     * @return
     */
    private int getProgress() {
        // A zero duration returns 0 so the division below never divides by zero, for example
        // before the player knows the length.
        if (0 == mIVideoPlayer.getDuration()) {
            return 0;
        }
        // Percentage clamped to 0..100; position 12500 ms of 30000 ms gives 1250000 / 30000 = 41.
        return (int) Math.min(100L, Math.max(0, mIVideoPlayer.getCurrentPosition() * 100 / mIVideoPlayer.getDuration()));
    }

    /**
     * 初始化布局列表 包括 视频view/热区view/遮罩view/底部view
     */
    private void initView() {
        // Children are added in drawing order: background, video content, close hotspot and top
        // bar, bottom container, spinner, start-loading view, then the optional no-response view
        // and progress bar on top.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mBackgroundView = new View(mContext);
        mBackgroundView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mBackgroundView);

        mContentLayout = new RelativeLayout(mContext);
        LayoutParams rv = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContentLayout.setLayoutParams(rv);

        addVideoView();
        addTopView();
        addMarkView();

        mContainBottomView = new RelativeLayout(mContext);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Full-screen container that stays empty until initBottomLayout adds the bottom view to
        // it.
        addView(mContainBottomView, params);

        addLoadLayout();
        addStartLoadLayout();
        // Types 2 and 3 get the no-response view; only type 3 also gets the bottom progress bar,
        // added directly to this layout.
        if(mCloseType == TYPE_CLOSE_NORESPONSE||mCloseType == TYPE_TWO){
            addNoResponseView();
        }
        if(mCloseType == TYPE_TWO){
            addProgressBar(this);
        }
    }

    public void addNoResponseView(){
        NoResponseViewUtil.addNoResponseView(mContext,this,true);
    }


    public void addStartLoadLayout() {
        // A portrait loading view covering the screen until START hides it.
        mRewardLoadingView = RewardLoadingView.createLoadingViewPortrait(mContext);
        addView(mRewardLoadingView);
    }

    public void addTopView() {
        // The hotspot is added before mTopLayout, so it sits below the top bar in drawing order.
        if (mCloseType == TYPE_CLOSE ||mCloseType == TYPE_CLOSE_NORESPONSE||mCloseType == TYPE_TWO) {
            mCloseView = new RelativeLayout(mContext);
            LayoutParams closeLayoutParams = new LayoutParams(WinMgrTool.dip2px(mContext, 56), WinMgrTool.dip2px(mContext, 94));
            closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mCloseView.setLayoutParams(closeLayoutParams);
            mCloseView.setVisibility(GONE);
            addView(mCloseView);
        }
        mTopLayout = new BaseLinearLayout(mContext);
        mTopLayout.setBackgroundColor(Color.BLACK);
        // The black top strip is 94dp tall. The bars are aligned to its bottom with 16dp side and
        // bottom margins.
        mTopLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, WinMgrTool.dip2px(mContext, 94)));
        mTopLayout.setId(View.generateViewId());
        // TYPE_TWO uses the factory overloads that take an extra argument of 1; every other type
        // uses the default ones.
        if(mCloseType == TYPE_TWO){
            mLeftBar = RewardLeftBar.createRewardLeftBar(mContext,1);
            mRightBar = RewardRightBar.createRewardRightBar(mContext,1);
        }else{
            mLeftBar = RewardLeftBar.createRewardLeftBar(mContext);
            mRightBar = RewardRightBar.createRewardRightBar(mContext);

        }

        int barHeight = WinMgrTool.dip2px(mContext, TOP_VIEW_HEIGHT_DP);
        int margin = WinMgrTool.dip2px(mContext,16);
        mLeftLayout = new LinearLayout(mContext);
        mLeftRl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,barHeight);
        mLeftRl.gravity = Gravity.BOTTOM;
        mLeftRl.leftMargin =margin;
        mLeftRl.bottomMargin= margin;
        mLeftRl.rightMargin = WinMgrTool.dip2px(mContext,12);
        // Weight 1 lets the left part take the spare width, which pushes the right bar against the
        // right edge.
        mLeftRl.weight = 1;

        LinearLayout.LayoutParams mLeftWhiteRl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,barHeight);

        mLeftLayout.addView(mLeftBar, mLeftWhiteRl);
        mRightBar.setId(View.generateViewId());

        mRightBarRl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight);
        mRightBarRl.gravity = Gravity.BOTTOM;
        mRightBarRl.rightMargin =margin;
        mRightBarRl.bottomMargin= margin;
        mRightBar.setRewardTitleBarVolumeCallback(new RewardRightBar.RewardTitleBarVolumeCallback() {
            @Override
            public void setVideoVolume(int volume) {
                if (mIVideoPlayer == null)
                    return;
                // A value of 1 sets full volume, and any other value mutes.
                mIVideoPlayer.setVolume(volume == 1 ? 1 : 0);
            }
        });
        mTopLayout.addView(mLeftLayout, mLeftRl);
        mTopLayout.addView(mRightBar, mRightBarRl);
        addView(mTopLayout);
    }

    /**
     * Puts a 30% black mask behind the player view. The player view wraps its width, fills the
     * height and is centred.
     */
    public void addVideoView() {
        mContentLayout = new RelativeLayout(mContext);
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mContentLayout.setLayoutParams(contentParams);

        mMaskView = new View(mContext);
        mMaskView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // 255 * 0.30 = 76.5, which the cast truncates to alpha 76.
        int color = ColorUtils.setAlphaComponent(Color.BLACK, (int)(255*0.30f));
        mMaskView.setBackgroundColor(color);
        mContentLayout.addView(mMaskView);

        if (mIVideoPlayer != null) {
            mAdVideoView = mIVideoPlayer.getPlayerView();
            LayoutParams videoParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            videoParams.addRule(CENTER_IN_PARENT);
            videoParams.addRule(ALIGN_PARENT_BOTTOM);
            mAdVideoView.setBackgroundColor(color);
            mContentLayout.addView(mAdVideoView, videoParams);
        }
        addView(mContentLayout);

    }

    /**
     * Clears the destroyed flag so the loop and the blur callback work again after reattach. The
     * loop itself only restarts on the next START or RESUME.
     */
    @Override
    public void onAttachedToWindow() {
        mDestroy = false;
        super.onAttachedToWindow();
    }

    /**
     * Recycles the bitmap under the lock, finishes any running fade, removes the pending loop pass
     * and then sets the flag. The flag also makes an already-posted blur callback return early.
     */
    @Override
    public void onDetachedFromWindow() {
        synchronized (mBitmapLock) {
            if (mBitmap != null) {
                mBitmap.recycle();
                mBitmap = null;
            }
        }
        if(null !=mEndAnimatorSet){
            mEndAnimatorSet.end();
        }
        mHandler.removeCallbacks(mTimerRunnable);
        mDestroy = true;
        super.onDetachedFromWindow();
    }


    /**
     * Stores the bitmap and returns for null or recycled input. Otherwise it blurs under the lock,
     * so a detach cannot recycle the bitmap mid-blur, and posts the result to the UI thread, where
     * it is dropped if the view was destroyed meanwhile.
     */
    public void setBlurredBackground(Bitmap bitmap) {
        final Bitmap gaussianBitmap;
        synchronized (mBitmapLock) {
            this.mBitmap = bitmap;
            if (null == mBitmap || mBitmap.isRecycled()) {
                return;
            }
            gaussianBitmap = GaussianBlur.javaBlur(mContext, mBitmap,
                    BLUR_PERCENT, BLUR_SCALE, BLUR_RADIUS);
        }
        MainHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDestroy) {
                    return;
                }
                mBackgroundView.setBackground(new BitmapDrawable(gaussianBitmap));
            }
        });
    }

    /**
     * Called by the loop every second with the current position and duration. It is a no-op until
     * the bottom view exists.
     */
    public void executeAnimation(long curr,long duration) {
        if (mBottomView != null) {
            mBottomView.startAnimation(curr, duration);
        }
    }

    /**
     * White card with TYPE_TWO gives the white two-view. White card with TYPE_NOTHING gives the
     * white view with the button style. Any other white type gives the white view without a style.
     * A non-white card always gives the black view, whatever the type.
     */
    public void initBottomLayout(int downloadButtonStyle) {
        if (mWhiteCard) {
              if(mCloseType == TYPE_TWO){
                  mBottomView = new RewardBottomVerticalWhiteTwoView(mContext,mIBitmapCache);
                }else if(mCloseType == TYPE_NOTHING){
                  mBottomView = new RewardBottomVerticalWhiteView(mContext,mIBitmapCache, downloadButtonStyle);
                }else{
                  mBottomView = new RewardBottomVerticalWhiteView(mContext,mIBitmapCache);
                }
        } else {
            mBottomView = new RewardBottomVerticalBlackView(mContext, mIBitmapCache);
        }
        mContainBottomView.addView(mBottomView);
        isButtonViewInitialized = true;
    }

    /**
     * Returns this so calls can be chained. Unlisted states are ignored.
     */
    public IRewardOPTView noticePlayerState(PlayState state) {
        switch (state) {
            case PAUSE:
                if (mProgressView != null) {
                    mProgressView.setVisibility(View.VISIBLE);
                }
                // 停止播放则移除定时任务
                mHandler.removeCallbacks(mTimerRunnable);
                break;

            case START:
                if (mProgressView != null) {
                    mProgressView.setProgress(0);
                    mProgressView.setVisibility(View.VISIBLE);
                }
                // 调用停止方法先移除之前的定时器再重开定时任务
                mHandler.removeCallbacks(mTimerRunnable);
                mHandler.post(mTimerRunnable);
                // The player and mProgressListener must both be set before START, because both are
                // used here without a null check.
                long duration = mIVideoPlayer.getDuration();
                mProgressListener.progress(0, duration);
                // A duration under 5000 ms counts as short; for example, 4000 ms passes true to
                // the bottom view.
                setShortVideo(duration < 5000);
                mLoadingView.setVisibility(GONE);
                if(mRewardLoadingView!=null){
                    mRewardLoadingView.setVisibility(GONE);
                }
                break;
            case RESUME:
                // 继续播放则开始定时任务
                if (mProgressView != null) {
                    mProgressView.setVisibility(View.VISIBLE);
                }
                // As in START, the pending callback is removed first, so a RESUME without a prior
                // PAUSE never runs two loops in parallel.
                mHandler.removeCallbacks(mTimerRunnable);
                mHandler.post(mTimerRunnable);
                break;
            case COMPLETE:
                if (mProgressView != null) {
                    mProgressView.setVisibility(View.GONE);
                }
                // The loop is stopped before the fade so no further progress ticks arrive during
                // it.
                mHandler.removeCallbacks(mTimerRunnable);
                setEndAnimator();
                break;
            case BUFFERINGSTART:
                mLoadingView.setVisibility(VISIBLE);
                break;
            case BUFFERINGEND:
                mLoadingView.setVisibility(GONE);
                break;
            case RENDERFIRSTFRAME:
                // Starts the async first-frame capture that feeds setBlurredBackground, but only
                // when show data with a video URL is present.
                if (mAdVideoShowData != null && mAdVideoShowData.videoUrl != null) {
                    onRenderFirstFrame(mAdVideoShowData.videoUrl.url);
                }
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public IRewardOPTView setActionListener(IAdTemplate.ActionListener listener) {
        if (listener != null) {
            mActionListener = listener;
            mRightBar.setListener(mActionListener);
            mLeftBar.setListener(mActionListener);
            if (mBottomView != null) {
                mBottomView.setListener(mActionListener);
            }
            if (mRewardLoadingView != null) {
                mRewardLoadingView.setListener(mActionListener);
            }
        }
        return this;
    }
    @Override
    public IRewardOPTView setAppInfo(AdVideoShowData data) {
        mAdVideoShowData = data;
        if (data != null) {
            mLeftBar.render(data.rewardTips, data.vipAction);
            mRightBar.render(data.volumeStatus);
            if(!isButtonViewInitialized){
                // Button style 1 is chosen only when the ext map holds "1" under this key. The map
                // must be non-null on the first call, when the bottom view is built.
                if ((data.extParamMap.containsKey("EXT_PARAM_KEY_TYPE_MINIGAME")) && TextUtils.equals(data.extParamMap.get("EXT_PARAM_KEY_TYPE_MINIGAME"), "1")){
                    initBottomLayout( 1);
                }else{
                    initBottomLayout( 0);
                }
            }
            if (mBottomView != null) {
                mBottomView.setAppInfo(data);
                if (mActionListener != null) {
                    mBottomView.setListener(mActionListener);
                }
                if (mOnExtClickListener != null) {
                    mBottomView.setOnExtClickListener(mOnExtClickListener);
                }
                if (mOnBtnClickListener != null) {
                    mBottomView.setBtnOnClickListener(mOnBtnClickListener);
                }

                if(mInterceptListener!=null){
                    mBottomView.setInterceptListener(mInterceptListener);
                }

            }
        }
        return this;
    }

    @Override
    public IRewardOPTView setIconImage(Bitmap bitmap) {
        if (mBottomView != null) {
            mBottomView.setIconBitmap(bitmap);
        }
        return this;
    }

    @Override
    public IRewardOPTView setPlayProgressListener(PlayProgressListener listener) {
        mProgressListener = listener;
        return this;
    }

    /**
     * Forwards the flag only when both the player and the bottom view exist.
     */
    public void setShortVideo(boolean shortvideo) {
        if (mIVideoPlayer != null && mBottomView != null) {
            mBottomView.setShortVideo(shortvideo);
        }
    }

    @Override
    public IRewardOPTView setBtnClickListener(OnViewChangeClickListener listener) {
        mOnBtnClickListener = listener;
        return this;
    }

    @Override
    public IRewardOPTView setOnExtClickListener(OnCoordinateClickListener listener) {
        mOnExtClickListener = listener;
        return this;
    }

    /**
     * 收到视频帧渲染成功
     * @param url
     */
    private void onRenderFirstFrame(String url) {
        if (TextUtils.isEmpty(url) || mIVideoPlayer == null) {
            return;
        }
        Utils.getFirstMediaFrameAsync(mIVideoPlayer, url, new Utils.ILoadResult() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                setBlurredBackground(bitmap);
            }

            @Override
            public void onFail() {
            }
        });
    }

    @Override
    public IRewardOPTView setCloseClickListener(OnCoordinateClickListener onCloseClickListener) {
        if (mCloseView != null&&(mCloseType == TYPE_CLOSE||mCloseType == TYPE_CLOSE_NORESPONSE||mCloseType == TYPE_TWO)) {
            OnCoordinateClickListener.setOnCoordinateClickListener(mCloseView,onCloseClickListener);
        }
        return this;
    }

    @Override
    public IRewardOPTView setOnVideoClickListener(OnCoordinateClickListener listener) {
        if (mAdVideoView != null) {
            OnCoordinateClickListener.setOnCoordinateClickListener(mAdVideoView,listener);
        }
        return this;
    }

    @Override
    public IRewardOPTView setViewInterceptListener(InterceptListener listener) {
        setInterceptListener(listener);
        return this;
    }

    /**
     * With showCloseBtnTime 5000, a tick at 4000 ms does nothing and the tick at 5000 ms shows
     * both controls. A value of 0 or less shows them on the first tick.
     */
    private void refreshClose(long time) {
        if (mAdVideoShowData != null&&!mShowCloseView) {
            long showCloseTime = mAdVideoShowData.showCloseBtnTime;
            if(showCloseTime <=0 || time >= showCloseTime){
                mShowCloseView = true;
                mRightBar.showCloseView();
                if(null != mCloseView){
                    mCloseView.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Skipped when processEndElementStatus is 1. Otherwise content, bottom view and top bar fade
     * from alpha 1 to 0 together over 500 ms on a (0.3, 0, 0.2, 1) cubic-bezier curve. The set is
     * kept so onDetachedFromWindow can end it.
     */
    public void setEndAnimator() {

        if(mAdVideoShowData != null &&
                mAdVideoShowData.processEndElementStatus == 1){
            return;
        }
        mEndAnimatorSet = new AnimatorSet();
        Interpolator animationInterpolator = PathInterpolatorCompat.create(0.3F, 0.0F, 0.2F, 1.0F);
        mEndAnimatorSet.setDuration(500);
        mEndAnimatorSet.setInterpolator(animationInterpolator);
        ObjectAnimator mContentAlphaAnimator = ObjectAnimator.ofFloat(mContentLayout,"alpha",1f, 0f);
        ObjectAnimator mButtomAlphaAnimator = ObjectAnimator.ofFloat(mBottomView,"alpha",1f, 0f);
        ObjectAnimator mTopAlphaAnimator = ObjectAnimator.ofFloat(mTopLayout,"alpha",1f, 0f);
        mEndAnimatorSet.play(mContentAlphaAnimator)
                .with(mButtomAlphaAnimator)
                .with(mTopAlphaAnimator);
        mEndAnimatorSet.start();
    }

}
