/*
 * Builds the left panel of a bottom-layout native ad as a stacked video player and drives it from
 * playback state. The constructor stores the player and calls addLeftView, which fills a black
 * RelativeLayout with the player view, a centred continue button, a bottom gradient, a thin white
 * progress bar and a loading spinner, with later children drawing on top. setPlayState shows and
 * hides those children, and starts or stops a main-thread Runnable that reads position and
 * duration from the player every 500 ms, fills the bar and passes the values to a
 * PlayProgressListener. Detaching from the window cancels that loop and marks the view destroyed.
 */
package com.ixtavio.mobad.template.nativetemplate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.graphics.ColorUtils;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.common.video.IVideoPlayer;
import com.ixtavio.mobad.template.R;
import com.ixtavio.mobad.template.cmn.PlayState;
import com.ixtavio.mobad.template.cmn.Utils;

public class BottomVideoLeftView extends BottomImageLeftView {
    private static final int CONTINUE_LENGTH_IN_DP = 48;
    private static final int LOADING_IV_HEIGHT_IN_DP = 29;
    private static final int LOADING_IV_WIDTH_IN_DP = 20;
    private static final int PROGRESS_HEIGHT_IN_DP = 2;
    /**
     * Milliseconds between progress ticks, and also the delay before the first tick after START.
     */
    private static final int TIMER_INTERNAL = 500;
    /**
     * Set only in onDetachedFromWindow. Each tick checks it, so a tick posted after detach, for
     * example by a later RESUME, returns without touching the player or posting itself again.
     */
    private boolean isDestroy;
    private RelativeLayout leftVideoMain;
    private View mContinueView;
    private View mLoadingView;
    private PlayProgressListener mProgressListener;
    private ProgressBar mProgressView;
    private int mVideoId;
    private View mVideoView;
    /**
     * Each run reports position and duration, updates the bar, then posts itself again, so the
     * loop lasts until removeCallbacks or isDestroy ends it. mHandler is read only when the
     * Runnable runs, after all fields are set, so declaring it above mHandler does no harm.
     */
    private Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            if (isDestroy){
                return;
            }
            if (mProgressListener != null) {
                mProgressListener.progress(mIVideoPlayer.getCurrentPosition(), mIVideoPlayer.getDuration());
            }
            mProgressView.setProgress(getProgress());
            mHandler.postDelayed(this, TIMER_INTERNAL);
        }
    };
    /**
     * Bound to the main looper, so ticks run on the UI thread, where the progress bar may be
     * changed.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private IVideoPlayer mIVideoPlayer;

    public BottomVideoLeftView(Context context, int templateType, IBitmapCache cache, IVideoPlayer player) {
        super(context, templateType, cache, -1);
        // The player must be stored before addLeftView runs, because addLeftView builds nothing
        // while mIVideoPlayer is null.
        mIVideoPlayer = player;
        addLeftView(mLeftViewGroup);
    }

    /**
     * 添加此样式的左边区域，由视频+视频中间播放按钮+视频下边黑色mask+硬进度条+加载view组成
     */
    @Override
    public void addLeftView(ViewGroup viewGroup) {
        // With no container or no player, nothing is built and every view field stays null.
        if (viewGroup == null || mIVideoPlayer == null) {
            return;
        }

        // Children are added in drawing order, so the spinner, progress bar and mask draw over the
        // video, and the continue button draws over the video only.
        RelativeLayout leftRl = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams leftRlParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftRl.setLayoutParams(leftRlParams);
        leftRl.setBackgroundColor(Color.BLACK);

        // A black shutter matches the container background, so the panel stays uniformly black
        // before the first frame.
        mIVideoPlayer.setShutterBackgroundColor(Color.BLACK);
        //视频添加
        addVideoLayout(leftRl);
        //播放按钮
        addPlayBtn(leftRl);
        //视频下边黑色mask
        addMaskLayout(leftRl);
        //硬进度条
        addProgressBar(leftRl);
        //加载loadview
        addLoadView(leftRl);
        viewGroup.addView(leftRl);
    }

    private void addLoadView(RelativeLayout leftRl) {
        mLoadingView = new ProgressBar(mContext);
        // The 20 by 29 dp spinner is centred over the continue button's spot. It is visible from
        // creation until START or BUFFERINGEND hides it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, LOADING_IV_WIDTH_IN_DP), WinMgrTool.dip2px(mContext, LOADING_IV_HEIGHT_IN_DP));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLoadingView.setVisibility(View.VISIBLE);
        leftRl.addView(mLoadingView, layoutParams);
    }

    private int getProgress() {
        // A zero duration would divide by zero below, so the bar stays empty until the player
        // reports a length.
        if (0 == mIVideoPlayer.getDuration()) {
            // 如果当前视频长度没获取到，则进度条也是0
            return 0;
        }
        // Gives a percentage of the ProgressBar's default maximum of 100, clamped to 0..100. For
        // example, position 3000 with duration 12000 gives 3000*100/12000 = 25.
        return (int) Math.min(100, Math.max(0, mIVideoPlayer.getCurrentPosition() * 100 / mIVideoPlayer.getDuration()));
    }

    private void addPlayBtn(RelativeLayout leftRl) {
        mContinueView = new View(mContext);
        // The continue button starts INVISIBLE and becomes visible only on PAUSE.
        mContinueView.setBackground(mContext.getResources().getDrawable(R.drawable.opos_mobad_continue_bn));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, CONTINUE_LENGTH_IN_DP), WinMgrTool.dip2px(mContext, CONTINUE_LENGTH_IN_DP));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mContinueView.setVisibility(View.INVISIBLE);
        if (leftRl != null) {
            leftRl.addView(mContinueView, layoutParams);
        }
    }

    private void addMaskLayout(RelativeLayout leftRl) {
        View view = new View(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, WinMgrTool.dip2px(mContext, 17));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Four black stops with alpha 120, 80, 40 and 0. BOTTOM_TOP puts the first stop at the
        // bottom edge, so the 17 dp strip fades from darkest at the bottom to clear at its top,
        // under the progress bar added next.
        int[] color = {ColorUtils.setAlphaComponent(Color.BLACK, 120), ColorUtils.setAlphaComponent(Color.BLACK, 80), ColorUtils.setAlphaComponent(Color.BLACK, 40), ColorUtils.setAlphaComponent(Color.BLACK, 0)};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, color);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        view.setBackground(gradientDrawable);
        if (leftRl != null) {
            leftRl.addView(view, layoutParams);
        }
    }

    private void addProgressBar(RelativeLayout leftRl) {
        mProgressView = new ProgressBar(mContext);
        mProgressView.setId(View.generateViewId());
        // The flag is cleared by reflection before setIndeterminate(false), because the platform
        // ProgressBar ignores a request for determinate mode while it is set.
        Utils.setDeclaredFieldValue(mProgressView, "mOnlyIndeterminate", new Boolean(false));
        mProgressView.setIndeterminate(false);
        // ProgressBar sets the drawable level from progress over max, and ClipDrawable shows that
        // fraction of the white fill from the left edge. At 25 the left quarter of the 2 dp bar is
        // white.
        ClipDrawable clipDrawable = new ClipDrawable(new ColorDrawable(Color.WHITE), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        mProgressView.setProgressDrawable(clipDrawable);
        mProgressView.setBackgroundColor(Color.TRANSPARENT);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, WinMgrTool.dip2px(mContext, PROGRESS_HEIGHT_IN_DP));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mProgressView.setVisibility(View.VISIBLE);
        if (leftRl != null) {
            leftRl.addView(mProgressView, layoutParams);
        }
    }

    /**
     * 创建视频布局
     */
    private void addVideoLayout(RelativeLayout leftRl) {

        if (mIVideoPlayer == null) {
            return;
        }
        // The player's own view is wrapped in leftVideoMain, which stays INVISIBLE until
        // resetState runs on START.
        mVideoView = mIVideoPlayer.getPlayerView();
        mVideoId = View.generateViewId();
        mVideoView.setId(mVideoId);

        leftVideoMain = new RelativeLayout(mContext);
        ViewGroup.LayoutParams leftVideoMainLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftVideoMain.setLayoutParams(leftVideoMainLp);

        if (mVideoView != null) {
            leftVideoMain.addView(mVideoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (leftRl != null) {
            leftRl.addView(leftVideoMain);
        }
        leftVideoMain.setVisibility(View.INVISIBLE);
    }

    @Override
    public BottomImageLeftView setVideoClickListener(OnCoordinateClickListener videoClickListener) {
        // One listener serves as both click and touch listener on the whole left group. The return
        // value comes from the parent's setter.
        if (mLeftViewGroup != null) {
            mLeftViewGroup.setOnClickListener(videoClickListener);
            mLeftViewGroup.setOnTouchListener(videoClickListener);
        }
        return super.setVideoClickListener(videoClickListener);
    }


    /**
     * 视频的开始、继续、暂停、缓冲和结束播放的控制
     */
    @Override
    public void setPlayState(PlayState playState) {
        switch (playState) {
            case BUFFERINGSTART:
                // Buffering only toggles the spinner. The tick loop keeps running, so the bar
                // still follows the player.
                mLoadingView.setVisibility(View.VISIBLE);
                break;
            case BUFFERINGEND:
                mLoadingView.setVisibility(View.GONE);
                break;
            case START:
                // Clearing first keeps a repeated START from running two loops. The listener gets
                // one immediate report, and the timed ticks follow after 500 ms.
                mHandler.removeCallbacks(mTimerRunnable);
                mHandler.postDelayed(mTimerRunnable, TIMER_INTERNAL);
                if (mListener != null) {
                    mListener.onProcess(mIVideoPlayer.getCurrentPosition(), mIVideoPlayer.getDuration());
                }
                resetState();
                break;
            case COMPLETE:
                // On completion the loop stops and the bar is removed from layout with GONE. Only
                // START or RESUME makes it visible again.
                mHandler.removeCallbacks(mTimerRunnable);
                mProgressView.setVisibility(View.GONE);
                mContinueView.setVisibility(View.INVISIBLE);
                break;
            case PAUSE:
                // Pausing freezes the bar at its last value and shows the continue button over the
                // video.
                mHandler.removeCallbacks(mTimerRunnable);
                mProgressView.setVisibility(View.VISIBLE);
                mContinueView.setVisibility(View.VISIBLE);
                break;
            case RESUME:
                // Posts with no delay, so the bar updates at once on resume. Any pending tick is
                // removed first, so a RESUME that is not preceded by PAUSE never starts a second loop.
                mHandler.removeCallbacks(mTimerRunnable);
                mHandler.post(mTimerRunnable);
                mProgressView.setVisibility(View.VISIBLE);
                mContinueView.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    private void resetState(){
        // Resets the bar to 0, reveals the video container hidden since addVideoLayout, and hides
        // both the spinner and the continue button.
        mProgressView.setProgress(0);
        mProgressView.setVisibility(View.VISIBLE);
        mContinueView.setVisibility(View.INVISIBLE);
        leftVideoMain.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onDetachedFromWindow() {
        // Pending ticks are removed before the flag is set. The flag still covers ticks posted
        // after detach.
        mHandler.removeCallbacks(mTimerRunnable);
        isDestroy = true;
        super.onDetachedFromWindow();
    }

    /**
     * 设置播放进度回调
     */
    @Override
    public void setPlayProgressListener(PlayProgressListener listener) {
        // Replaces any earlier listener. Passing null stops the reports, since each tick checks
        // for null.
        mProgressListener = listener;
    }

    /**
     * Receives the player's current position and duration on each 500 ms tick while playback runs.
     */
    public interface PlayProgressListener {

        /**
         * 播放进度
         */
        void progress(long currentPosition, long duration);
    }
}
