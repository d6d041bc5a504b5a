/*
 * Builds an interstitial video ad inside one RelativeLayout. The layout holds the player's view
 * centered with rounded corners, a transparent overlay that turns taps into button clicks, a
 * loading spinner, a feedback label, a close button, an optional logo and a zero-size visibility
 * watcher. The player listener hides and shows the spinner, drives a one-second progress timer,
 * reports render success on the first prepare and sets the path again after completion. Show
 * reporting is split across three flags, so onShow reaches the listener only after render success,
 * whichever event comes first. render supplies the video path and decorations, and destroy
 * releases the player and ends the timer.
 */
package com.ixtavio.mobad.template.interstitial;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.cmn.api.ui.OnCoordinateClickListener;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.common.video.IVideoPlayer;
import com.ixtavio.mobad.common.video.IVideoPlayerListener;
import com.ixtavio.mobad.common.view.VisibilityStatusView;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.R;
import com.ixtavio.mobad.template.TemplateUtils;
import com.ixtavio.mobad.template.adtemplate.VideoViewAttribute;
import com.ixtavio.mobad.template.cmn.baseview.BaseImageView;
import com.ixtavio.mobad.template.cmn.baseview.BaseView;
import com.ixtavio.mobad.template.cmn.baseview.InterceptListener;
import com.ixtavio.mobad.template.data.AdVideoShowData;
import com.ixtavio.mobad.template.data.ShowDataBuilder;
import com.ixtavio.mobad.template.utils.LogoBar;

import java.util.HashMap;
import java.util.Map;

/**
 * Each instance owns one player and one root layout. The constructor wires them together and
 * render feeds them data.
 */
public class InterstitialVideo implements IAdTemplate {
    private static final int VIDEO_RADIUS_DP = 8;
    private static final int CLOSE_BTN_WIDTH_DP = 42;
    private static final int LOADING_IV_WIDTH_IN_DP = 30;
    private static final int LOADING_IV_HEIGHT_IN_DP = 39;
    private static final int CLOSE_BTN_LEFT_MARGIN = 8;
    private static final int CLOSE_BTN_TOP_MARGIN = 30;
    private static final int VIDEO_HORIZON_WIDTH_DP = 448;
    private static final int VIDEO_HORIZON_HEIGHT_DP = 252;
    private static final int VIDEO_VERTICAL_WIDTH_DP = 320;
    private static final int VIDEO_VERTICAL_HEIGHT_DP = 180;
    private static final int VIDEO_VERTICAL_IN_HORIZON_WIDTH_DP = 168;
    private static final int VIDEO_VERTICAL_IN_HORIZON_HEIGHT_DP = 298;
    private static final int FEEDBACK_MARGIN_DP = 10;
    private static final int LOGO_BOTTOM_MARGIN_DP = 10;
    private static final int LOGO_RIGHT_MARGIN_DP = 10;
    /**
     * Interval in milliseconds between progress reports from mTimerRunnable.
     */
    private static final int TIMER_INTERNAL = 1000;
    private static final String TAG = "InterstitialVideo";
    private Context mContext;
    private int mTemplateId;
    private RelativeLayout mRootView;
    private View mVideoView;
    private View mLoadingView;
    private View mFeedView;
    private View mLogoView;
    private Handler mHandler;
    private ActionListener mListener;
    private int mVideoId;
    private IBitmapCache mBitmapCache;

    /**
     * Each factory wraps the application context and fixes the video size in dp plus where the
     * close button goes. Here the video is 448x252 with the close button to its right.
     */
    public static final IAdTemplate createHorizonInHorizon(final Context context, final int templateId,
                                                           final IVideoPlayer player, final IBitmapCache bitmapCache) {
        return new InterstitialVideo(context.getApplicationContext(), templateId,
                new VideoViewAttribute(VIDEO_HORIZON_WIDTH_DP, VIDEO_HORIZON_HEIGHT_DP, VideoViewAttribute.CloseType.RIGHT),
                player, bitmapCache);
    }

    /**
     * Video is 320x180 dp with the close button centered below it.
     */
    public static final IAdTemplate createHorizonInVertical(final Context context, final int templateId,
                                                            final IVideoPlayer player, final IBitmapCache bitmapCache) {
        return new InterstitialVideo(context.getApplicationContext(), templateId,
                new VideoViewAttribute(VIDEO_VERTICAL_WIDTH_DP, VIDEO_VERTICAL_HEIGHT_DP, VideoViewAttribute.CloseType.BELOW),
                player, bitmapCache);
    }

    /**
     * Video is 168x298 dp with the close button to its right.
     */
    public static final IAdTemplate createVerticalInHorizon(final Context context, final int templateId,
                                                            final IVideoPlayer player, final IBitmapCache bitmapCache) {
        return new InterstitialVideo(context.getApplicationContext(), templateId,
                new VideoViewAttribute(VIDEO_VERTICAL_IN_HORIZON_WIDTH_DP, VIDEO_VERTICAL_IN_HORIZON_HEIGHT_DP,
                        VideoViewAttribute.CloseType.RIGHT), player, bitmapCache);
    }

    /**
     * Reuses the horizon constants with the values swapped, so the video is 252 wide and 448 tall,
     * with the close button below.
     */
    public static final IAdTemplate createVerticalInVertical(final Context context, final int templateId,
                                                             final IVideoPlayer player, final IBitmapCache bitmapCache) {
        return new InterstitialVideo(context.getApplicationContext(), templateId,
                new VideoViewAttribute(VIDEO_HORIZON_HEIGHT_DP, VIDEO_HORIZON_WIDTH_DP, VideoViewAttribute.CloseType.BELOW),
                player, bitmapCache);
    }

    private IVideoPlayer mPlayer;
    /**
     * One shared map. The focus callback overwrites its two keys and then hands this same instance
     * to onShow.
     */
    private Map<String, String> mExtra = new HashMap();
    /**
     * Set by destroy. The timer checks it on every tick and stops reposting itself once it is
     * true.
     */
    private boolean mDestroy = false;
    /**
     * Set only by a render whose data has a non-empty URL, and cleared by destroy. While it is
     * null, visibility callbacks are ignored and onComplete does not set the path again.
     */
    private AdVideoShowData mAdVideoShowData;


    /**
     * The player listener is installed before any view is built. The init calls then run in a
     * fixed order.
     */
    public InterstitialVideo(final Context context, final int templateId, final VideoViewAttribute videoAttribute, IVideoPlayer player, final IBitmapCache bitmapCache) {
        mContext = context;
        mTemplateId = templateId;
        mRootView = new RelativeLayout(mContext);
        mHandler = new Handler(Looper.getMainLooper());
        mPlayer = player;
        mPlayer.setVideoPlayerListener(mVideoListener);
        mBitmapCache = bitmapCache;

        // This must run first because it assigns mVideoId. The feedback and close rules use that
        // ID to anchor themselves to the video.
        initVideoView(videoAttribute);
        initFeedBack();
        initClose(videoAttribute);
        initWatch();
    }

    /**
     * Reports position and duration every second, then posts itself again. A single chain runs
     * until mDestroy is set.
     */
    private Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDestroy) {
                return;
            }
            if (mListener != null) {
                mListener.onProcess(mPlayer.getCurrentPosition(), mPlayer.getDuration());
            }
            mHandler.postDelayed(this, TIMER_INTERNAL);
        }
    };

    private IVideoPlayerListener mVideoListener = new IVideoPlayerListener() {
        // Becomes true on the first completion. After that, onPrepare skips notifyRender, so a
        // prepare following the path set again in onComplete does not report render success a
        // second time.
        private boolean mHasComplete = false;

        @Override
        public void onStart() {
            LogTool.d(TAG, "onStart");
            // Any pending tick is removed before posting, so repeated onStart calls keep one timer
            // chain instead of stacking several.
            mHandler.removeCallbacks(mTimerRunnable);
            mHandler.postDelayed(mTimerRunnable, TIMER_INTERNAL);
            if (mListener != null) {
                mListener.onProcess(mPlayer.getCurrentPosition(), mPlayer.getDuration());
            }
            showVideoPlaying();
        }

        @Override
        public void onPrepare() {
            LogTool.d(TAG, "onPrepare");
            if (!mHasComplete) {
                notifyRender();
            }
            if (mListener != null) {
                // Reports progress as position 0 with the duration once the player is prepared.
                mListener.onProcess(0, mPlayer.getDuration());
            }
        }

        @Override
        public void onRenderFirstFrame() {

        }

        @Override
        public void onBufferingStart() {
            LogTool.d(TAG, "onBufferingStart");
            showVideoLoading();
        }

        @Override
        public void onBufferingEnd() {
            LogTool.d(TAG, "onBufferingEnd");
            showVideoPlaying();
        }

        @Override
        public void onPause() {
            LogTool.d(TAG, "onPause");
        }

        @Override
        public void onResume() {
            LogTool.d(TAG, "onResume");
            showVideoPlaying();
        }

        // Reports completion, then sets the same URL again with true as the second argument,
        // unlike the false used by playVideo. After destroy the data is null and nothing is set.
        @Override
        public void onComplete() {
            LogTool.d(TAG, "onComplete");
            mHasComplete = true;
            if (mListener != null) {
                mListener.onComplete(mPlayer.getCurrentPosition(), mPlayer.getDuration());
            }
            if (mAdVideoShowData != null && mAdVideoShowData.videoUrl != null) {
                mPlayer.setVideoPath(mAdVideoShowData.videoUrl.url, true);
            }
        }

        @Override
        public void onError(Map<String, String> map) {
            if (mListener != null) {
                mListener.onError(map);
            }
        }
    };

    /**
     * With BELOW, the 42dp button is centered under the video with a 30dp gap. Otherwise it sits
     * to the right of the video, aligned to its top, with an 8dp gap.
     */
    private void initClose(final VideoViewAttribute videoAttribute) {
        BaseImageView iv = new BaseImageView(mContext);
        iv.setImageResource(R.drawable.opos_mobad_dialog_close);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, CLOSE_BTN_WIDTH_DP),
                WinMgrTool.dip2px(mContext, CLOSE_BTN_WIDTH_DP));
        if (videoAttribute.closeType == VideoViewAttribute.CloseType.BELOW) {
            rl.addRule(RelativeLayout.BELOW, mVideoId);
            rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rl.topMargin = WinMgrTool.dip2px(mContext, CLOSE_BTN_TOP_MARGIN);
        } else {
            rl.addRule(RelativeLayout.ALIGN_TOP, mVideoId);
            rl.addRule(RelativeLayout.RIGHT_OF, mVideoId);
            rl.leftMargin = WinMgrTool.dip2px(mContext, CLOSE_BTN_LEFT_MARGIN);
        }
        OnCoordinateClickListener coordinateClickListener = new OnCoordinateClickListener() {
            @Override
            public void onClick(View v, int[] clickCoord) {
                if (mListener != null) {
                    mListener.onCloseClick(v, clickCoord);
                }
            }
        };
        // Registered as both touch and click listener, as the other tap targets are, so the
        // listener gets the touch events as well as the click.
        iv.setOnTouchListener(coordinateClickListener);
        iv.setOnClickListener(coordinateClickListener);
        mRootView.addView(iv, rl);
    }

    /**
     * The label sits inside the video's top-right corner with 10dp margins. Its visibility is set
     * per render by showFeedBack.
     */
    private void initFeedBack() {
        TextView tips = TemplateUtils.createTipsTxtView(mContext);
        tips.setText("反馈");
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.ALIGN_TOP, mVideoId);
        rl.addRule(RelativeLayout.ALIGN_RIGHT, mVideoId);
        rl.topMargin = rl.rightMargin = WinMgrTool.dip2px(mContext, FEEDBACK_MARGIN_DP);
        mRootView.addView(tips, rl);
        OnCoordinateClickListener coordinateClickListener = new OnCoordinateClickListener() {
            @Override
            public void onClick(View v, int[] clickCoord) {
                if (mListener != null) {
                    mListener.onFeedBackClick(v, clickCoord);
                }
            }
        };
        tips.setOnTouchListener(coordinateClickListener);
        tips.setOnClickListener(coordinateClickListener);
        mFeedView = tips;
    }

    /**
     * The player's view is centered at the dp size from videoAttribute. An overlay of the same
     * bounds is placed over it, and then a spinner that starts visible.
     */
    private void initVideoView(final VideoViewAttribute videoAttribute) {
        mVideoView = mPlayer.getPlayerView();
        mVideoView.setBackgroundColor(Color.BLACK);
        mVideoId = View.generateViewId();
        mVideoView.setId(mVideoId);
        // Rounded clipping is attempted and any Error is logged. If it fails, layout continues and
        // the video keeps square corners.
        try {
            mVideoView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The radius is converted from 8dp on every outline request, and the view's
                    // current size is used, so the corners follow size changes.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), WinMgrTool.dip2px(mContext, VIDEO_RADIUS_DP));
                }
            });
            mVideoView.setClipToOutline(true);
        } catch (Error error) {
            LogTool.d(TAG, "clip radius fail", error);
        }
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, videoAttribute.width),
                WinMgrTool.dip2px(mContext, videoAttribute.height));
        rl.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRootView.addView(mVideoView, rl);


        // The overlay is aligned to all four edges of the video, so it covers it exactly. Taps
        // there are reported as onBtnClick rather than reaching the player view.
        BaseView bv = new BaseView(mContext);
        rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.ALIGN_RIGHT, mVideoId);
        rl.addRule(RelativeLayout.ALIGN_LEFT, mVideoId);
        rl.addRule(RelativeLayout.ALIGN_TOP, mVideoId);
        rl.addRule(RelativeLayout.ALIGN_BOTTOM, mVideoId);
        mRootView.addView(bv, rl);
        final OnCoordinateClickListener videoClickListener = new OnCoordinateClickListener() {
            @Override
            public void onClick(View v, int[] clickCoord) {
                if (mListener != null) {
                    mListener.onBtnClick(v, clickCoord);
                }
            }
        };
        bv.setOnTouchListener(videoClickListener);
        bv.setOnClickListener(videoClickListener);
        // Mock events intercepted by the overlay are logged and forwarded to the listener with the
        // same arguments.
        bv.setInterceptListener(new InterceptListener() {
            @Override
            public void onMockEventIntercepted(View view, int clickMockEvent, boolean disAllowClick) {
                LogTool.i(TAG, "onMockEventIntercepted->clickMockEvent:" + clickMockEvent + ";disAllowClick:" + disAllowClick + ";view:" + view.getClass().getName());
                if (mListener != null) {
                    mListener.onMockEventIntercepted(view, clickMockEvent, disAllowClick);
                }
            }
        });

        // Centered in the root, as the video is, so the spinner sits over the middle of the video.
        // It starts visible until the player starts, stops buffering or resumes.
        mLoadingView = new ProgressBar(mContext);
        rl = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, LOADING_IV_WIDTH_IN_DP), WinMgrTool.dip2px(mContext, LOADING_IV_HEIGHT_IN_DP));
        rl.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLoadingView.setVisibility(View.VISIBLE);
        mRootView.addView(mLoadingView, rl);
    }

    /**
     * Watches the root view. Visibility changes report a show and resume or pause the player, and
     * the without-focus callback sends the visible-rect and attached state as extras.
     */
    private void initWatch() {
        VisibilityStatusView view = new VisibilityStatusView(mContext);
        view.setIViewStatisCallback(new VisibilityStatusView.IViewStatusListener() {
            @Override
            public void onViewVisibile(boolean isVisible) {
                // Ignored until render has stored playable data, and again after destroy clears
                // it.
                if (mAdVideoShowData == null) {
                    return;
                }
                if (isVisible) {
                    // notifyShow reports at most once, but resume and pause follow every
                    // visibility change.
                    notifyShow(null);
                    mPlayer.resume();
                } else {
                    mPlayer.pause();
                }
            }
        });

        view.setIFocusStatisticCallback(new VisibilityStatusView.IViewStatusWithoutFocusListener() {


            @Override
            public void onViewVisibleWithoutFocus(boolean isVisibleRect, boolean isAttached) {
                if (mAdVideoShowData == null) {
                    return;
                }
                // Values are stored as the strings "true" or "false".
                mExtra.put("isVisibleRect", String.valueOf(isVisibleRect));
                mExtra.put("isAttached", String.valueOf(isAttached));

                notifyShowFocus(mExtra);

            }
        }, getAdView());

        // Added with 0x0 size so the watcher takes no space in the layout.
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(0, 0);
        mRootView.addView(view, rl);
    }

    /**
     * mHasShow and mHasFocus record a show or focus event, even one that arrives before render.
     * mHasRender records that the first prepare has happened.
     */
    private boolean mHasShow = false;
    private boolean mHasRender = false;
    private boolean mHasFocus = false;

    /**
     * Example: the view becomes visible before the player is prepared, so notifyShow only sets
     * mHasShow. On prepare this method reports onRenderSuccess and then onShow(null). If focus
     * also arrived early, onShow(mExtra) follows.
     */
    private void notifyRender() {
        mHasRender = true;
        if (mListener != null) {
            mListener.onRenderSuccess();
            if (mHasShow) {
                mListener.onShow(null);
            }
            if (mHasFocus) {
                mListener.onShow(mExtra);
            }
        }
    }

    /**
     * Before render, this only records the pending show. After render, it reports the show and
     * sets mHasShow, so later visible events do not report again.
     */
    private void notifyShow(Map<String, String> extra) {
        if (mHasRender && !mHasShow) {
            if (mListener != null) {
                mListener.onShow(extra);
                mHasShow = true;
            }
        } else {
            mHasShow = true;
        }
    }

    /**
     * Works like notifyShow but is tracked by mHasFocus, and it passes the extras map.
     */
    private void notifyShowFocus(Map<String, String> extra) {
        if (mHasRender && !mHasFocus) {
            if (mListener != null) {
                mListener.onShow(extra);
                mHasFocus = true;
            }
        } else {
            mHasFocus = true;
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    /**
     * The player is paused and released. Setting mDestroy makes the next timer tick return without
     * reposting.
     */
    @Override
    public void destroy() {
        mAdVideoShowData = null;
        if (mPlayer != null) {
            mPlayer.pause();
            mPlayer.release();
        }
        mDestroy = true;
    }

    private void playVideo(final AdVideoShowData adVideoShowData) {
        // Sets the path with false as the second argument, unlike the true used when onComplete
        // sets it again.
        mPlayer.setVideoPath(adVideoShowData.videoUrl.url, false);
    }

    private void showFeedBack(final AdVideoShowData adVideoShowData) {
        if (adVideoShowData.showFeedback) {
            mFeedView.setVisibility(View.VISIBLE);
        } else {
            mFeedView.setVisibility(View.GONE);
        }
    }

    /**
     * Any previous logo is removed first, so repeated renders never stack logos. When showLogo is
     * false the logo just stays removed.
     */
    private void showLogo(final AdVideoShowData adVideoShowData) {
        if (mLogoView != null) {
            mRootView.removeView(mLogoView);
        }
        if (!adVideoShowData.showLogo) {
            return;
        }
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.ALIGN_RIGHT, mVideoId);
        rl.addRule(RelativeLayout.ALIGN_BOTTOM, mVideoId);
        rl.rightMargin = WinMgrTool.dip2px(mContext, LOGO_RIGHT_MARGIN_DP);
        rl.bottomMargin = WinMgrTool.dip2px(mContext, LOGO_BOTTOM_MARGIN_DP);

        // The logo is anchored inside the video's bottom-right corner with 10dp margins. The
        // returned view is kept so the next render can remove it.
        mLogoView = LogoBar.addSplashSurfaceLogo(adVideoShowData, mRootView, rl, mBitmapCache, mListener);
    }

    private void showVideoLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void showVideoPlaying() {
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Data comes from builder.createVideoData. Logo and feedback are applied on every non-null
     * render.
     */
    @Override
    public void render(ShowDataBuilder builder) {
        AdVideoShowData adVideoShowData = builder.createVideoData();
        // Null data reports onRenderFail with code 1 and changes nothing else.
        if (adVideoShowData == null) {
            LogTool.e("interVideo", "render with data null");
            if (mListener != null) {
                mListener.onRenderFail(1);
            }
            return;
        }
        if (adVideoShowData.videoUrl != null && !TextUtils.isEmpty(adVideoShowData.videoUrl.url)) {
            // Only the first successful render starts playback. Later renders update the logo and
            // feedback but never change the video. Data without a usable URL leaves the player
            // unset and is not stored.
            if (mAdVideoShowData == null) {
                playVideo(adVideoShowData);
            }
        }
        showLogo(adVideoShowData);

        showFeedBack(adVideoShowData);

        // The data is stored only after playback has been set up, so the mAdVideoShowData == null
        // check above holds only for the first render with a URL.
        if (adVideoShowData.videoUrl != null && !TextUtils.isEmpty(adVideoShowData.videoUrl.url)) {
            mAdVideoShowData = adVideoShowData;
        }
    }

    @Override
    public View getAdView() {
        return mRootView;
    }

    @Override
    public int getTemplateId() {
        return mTemplateId;
    }

    @Override
    public void setListener(ActionListener listener) {
        this.mListener = listener;
    }
}
