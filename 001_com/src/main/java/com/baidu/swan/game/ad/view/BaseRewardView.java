/*
 * Builds and drives a full-screen rewarded video ad screen. The constructor inflates a layout
 * supplied by the subclass, wires up the video, volume and close controls and a banner (an HTML
 * web view or a native layout), then moves the controls below a camera notch. After the first
 * frame renders, firstRender starts a Handler loop that reads the player position every 100 ms to
 * update the countdown text, the progress bar and which close controls are visible; pausePlay and
 * resumePlay stop and restart that loop. When playback completes or finishes, the banner and
 * controls are hidden and an end frame plus a separate close button are added on top. Clicks go to
 * listeners the host registers with setDialogListener and setGdtDownloadListener, and closeAd
 * stops the loop and destroys the web views.
 */
package com.baidu.swan.game.ad.view;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.swan.game.ad.R;
import com.baidu.swan.game.ad.component.AdImageVIew;
import com.baidu.swan.game.ad.entity.AdElementInfo;
import com.baidu.swan.game.ad.interfaces.AdCallBackManager;
import com.baidu.swan.game.ad.ioc.SwanAdRuntime;
import com.baidu.swan.game.ad.ioc.interfaces.IAdVideoPlayer;
import com.baidu.swan.game.ad.jsbridge.BaseHtmlBridgeHandler;
import com.baidu.swan.game.ad.request.AdNetRequest;
import com.baidu.swan.game.ad.statistics.AdStatisticsManager;
import com.baidu.swan.game.ad.utils.CommonUtils;
import com.baidu.swan.game.ad.utils.GDTUtils;

public abstract class BaseRewardView {
    /**
     * Screen display size read from SwanAdRuntime and used as the exact layout size of the content
     * view.
     */
    public int mHeightPixels;
    public int mWidthPixels;
    protected Resources mResources;
    public Context mContext;
    private TextView mCloseAd;
    private TextView mCloseAdView;
    private TextView mCloseAdHeader;
    private View mCloseAdMiddle;
    /**
     * Row holding the volume icon and the close header text; it is hidden or shown as a group.
     */
    private LinearLayout mVolClo;
    private ImageView mVolume;
    private RewardVideoView mVideoView;
    private ProgressBar mProgressBar;
    /**
     * Both listeners stay null until their setters run, and the click handlers below do nothing
     * while they are null.
     */
    private AdCallBackManager.IDialogEventListener mDialogListener;
    private AdCallBackManager.IGdtDownloadListener mGdtDownloadListener;
    private IAdVideoPlayer mPlayer;
    /**
     * Video duration in milliseconds, refreshed in onPrepared and on every tick of the update
     * loop.
     */
    private int mDuration;
    private RelativeLayout mBanner;
    private RewardLoadWebView mBannerView;
    private RewardLoadWebView mEndFrameView;
    private InteractiveEndFrameView mInteractiveEndFrameView;
    private RelativeLayout mRewardRelativeLayout;
    private View mConvertView;
    /**
     * Flag from GDTUtils; when true, tapping the video counts as an ad click and the close
     * controls appear in stages.
     */
    private boolean mNeedOptimization;
    private AdElementInfo mInstanceInfo;
    private AdNetRequest mRequest;
    private BaseHtmlBridgeHandler mBridgeHandler;

    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds this view.
     */
    private final Handler mCountdownHandler = new Handler();
    private static final int INTERVAL = 100;
    /**
     * Set once an end frame has been added; reported by hasShownEndFrame.
     */
    private boolean hasEndFrame = false;

    public BaseRewardView(Context context, AdElementInfo instanceInfo, BaseHtmlBridgeHandler handler) {
        mContext = context;
        mInstanceInfo = instanceInfo;
        mWidthPixels = SwanAdRuntime.getSwanGameAd().getScreenDisplayWidth();
        mHeightPixels = SwanAdRuntime.getSwanGameAd().getScreenDisplayHeight();
        mResources = mContext.getResources();
        mBridgeHandler = handler;
        mNeedOptimization = GDTUtils.needVideoUIOptimization();
        // initView reads the context, ad info, screen size, bridge handler and optimization flag,
        // so all of them must be set before this call.
        initView();
        mRequest = new AdNetRequest(mContext);
        // mVolClo is only assigned inside initView, so the notch adjustment has to come after it.
        moveView(mVolClo);
    }

    /**
     * Adds a 96x30 dp close button at the top right of the reward layout, using the current top of
     * mVolClo as its top margin so it takes the place of the hidden controls row, then applies the
     * notch shift to it.
     */
    private void addCloseView() {
        mCloseAdView = new TextView(mContext);
        mCloseAdView.setBackground(mResources.getDrawable(R.drawable.ng_game_bg_close_ad));
        mCloseAdView.setTextColor(mResources.getColor(R.color.close_ad_text_color));
        mCloseAdView.setText(mResources.getString(R.string.close_ad_des));
        mCloseAdView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mCloseAdView.setOnClickListener(mCloseAdListener);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(CommonUtils.dp2px(96), CommonUtils.dp2px(30));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mCloseAdView.setGravity(Gravity.CENTER);
        int rightMargin = mResources.getDimensionPixelSize(R.dimen.include_land_close_ad_margin);
        layoutParams.setMargins(0, mVolClo.getTop(), rightMargin, 0);
        mRewardRelativeLayout.addView(mCloseAdView, layoutParams);
        moveView(mCloseAdView);
    }

    /**
     * Pushes the view below the notch when the camera cutout would cover it.
     */
    private void moveView(final View view) {
        // Deferred with post so that getTop and the coverage check run later on the UI thread,
        // after the view has had a chance to be measured and placed.
        view.post(new Runnable() {
            @Override
            public void run() {
                int notchHeight = SwanAdRuntime.getSwanGameAd().getNotchHeight();
                if (SwanAdRuntime.getSwanGameAd().isViewCoveredByCamera(view)) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    // The new top margin is the current top plus the notch height, e.g. a top of
                    // 40 px and a notch of 80 px gives 120 px; the cast expects the view to be
                    // inside a RelativeLayout.
                    layoutParams.topMargin = view.getTop() + notchHeight;
                    view.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * Picks the end frame in this order: an interactive page when there is an end-frame URL,
     * otherwise HTML content, otherwise the native close banner. The playback controls and banner
     * are hidden first so they do not show through.
     */
    private void addEndFrameWebView() {
        if (mRewardRelativeLayout != null) {
            hasEndFrame = true;
            mVolClo.setVisibility(View.INVISIBLE);
            mBanner.setVisibility(View.INVISIBLE);
            mCloseAd.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(mInstanceInfo.getEndFrameUrl())) {
                mInteractiveEndFrameView = new InteractiveEndFrameView(mContext);
                mInteractiveEndFrameView.addWebView(mInstanceInfo, mRewardRelativeLayout);
                ViewGroup.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);
                mRewardRelativeLayout.addView(mInteractiveEndFrameView, layoutParams);
                // An exposure log is sent for both web-based end frames.
                AdStatisticsManager.sendEndFrameExposeLog(mInstanceInfo, mRequest);
            } else if (!TextUtils.isEmpty(mInstanceInfo.getEndFrameHtml())) {
                mEndFrameView = new RewardLoadWebView(mContext);
                mEndFrameView.addWebView("reward_end_frame_html", mInstanceInfo, mBridgeHandler);
                ViewGroup.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);
                mRewardRelativeLayout.addView(mEndFrameView, layoutParams);
                AdStatisticsManager.sendEndFrameExposeLog(mInstanceInfo, mRequest);
            } else {
                // Inflated without a parent, so the root's own layout attributes are dropped; the
                // layout params passed to addView supply the size instead.
                View rewardCloseBannerView = LayoutInflater.from(mContext)
                        .inflate(R.layout.ng_game_reward_close_banner, null);
                ViewGroup.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);
                mRewardRelativeLayout.addView(rewardCloseBannerView, layoutParams);
                AdImageVIew rewardIcon = rewardCloseBannerView.findViewById(R.id.reward_icon);
                rewardIcon.setImageUrl(mInstanceInfo.getIconUrl());
                TextView title = rewardCloseBannerView.findViewById(R.id.title);
                title.setText(mInstanceInfo.getTitle());
                TextView desc = rewardCloseBannerView.findViewById(R.id.desc);
                desc.setText(mInstanceInfo.getDescription());
                Button downloadBtn = rewardCloseBannerView.findViewById(R.id.download);
                // Action type 1 labels the button as "see detail" and 2 as "download"; any other
                // value keeps the text from the layout.
                if (mInstanceInfo.getActionType() == 1) {
                    downloadBtn.setText(mContext.getResources().getString(R.string.see_detail));
                }
                if (mInstanceInfo.getActionType() == 2) {
                    downloadBtn.setText(mContext.getResources().getString(R.string.swanapp_ad_download_button));
                }
                // Both the text area and the button report an ad click through mDownListener.
                View contentDes = rewardCloseBannerView.findViewById(R.id.content_des);
                contentDes.setOnClickListener(mDownListener);
                downloadBtn.setOnClickListener(mDownListener);
            }
            // Added last, so the RelativeLayout draws the close button above the end frame.
            addCloseView();
        }
    }

    private void initClickListener() {
        // Returning true consumes every touch that no child handles, so touches do not fall
        // through to whatever lies beneath the ad.
        mRewardRelativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mVolume.setOnClickListener(mVolumeListener);
        mCloseAd.setOnClickListener(mCloseAdListener);
    }

    private void initView() {
        mConvertView = inflateContentView();
        // The root is sized exactly to the screen display size rather than to MATCH_PARENT.
        RelativeLayout.LayoutParams videoViewParams =
                new RelativeLayout.LayoutParams(mWidthPixels, mHeightPixels);
        mConvertView.setLayoutParams(videoViewParams);
        mRewardRelativeLayout = (RelativeLayout) mConvertView.findViewById(R.id.reward_relative);
        mVideoView = (RewardVideoView) mConvertView.findViewById(R.id.video_view);
        // Keeps the mute state and the icon in step with the hardware volume keys.
        mVideoView.setVolumeChangeListener(createVolumeListener());
        if (mNeedOptimization) {
            mVideoView.setOnClickListener(mDownListener);
        }
        mProgressBar = (ProgressBar) mConvertView.findViewById(R.id.swangame_game_ad_video_progress_horizontal);
        mVolClo = (LinearLayout) mConvertView.findViewById(R.id.vol_clo);
        mVolume = (ImageView) mConvertView.findViewById(R.id.volume);
        // Shows the muted icon when the video starts muted.
        if (mVideoView.isMute()) {
            mVolume.setImageResource(R.drawable.ng_game_vol_close);
        }
        mCloseAd = (TextView) mConvertView.findViewById(R.id.close_ad);
        mCloseAdHeader = (TextView) mConvertView.findViewById(R.id.close_ad_header);
        mCloseAdMiddle = mConvertView.findViewById(R.id.close_ad_middle);
        mBanner = (RelativeLayout) mConvertView.findViewById(R.id.banner);

        // A non-empty banner HTML string selects the web banner; otherwise the native banner
        // layout is filled from the ad info.
        if (!TextUtils.isEmpty(mInstanceInfo.getBannerHtml())) {
            mBannerView = new RewardLoadWebView(mContext);
            ViewGroup.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            mBanner.addView(mBannerView, layoutParams);
            // The subclass positions the banner after the web view is attached and before content
            // loads into it.
            resetBannerLayout(mBanner, mInstanceInfo);

            String bannerType = getBannerType();
            mBannerView.addWebView(bannerType, mInstanceInfo, mBridgeHandler);
        } else {
            View landBannerRewardView = LayoutInflater.from(mContext).inflate(R.layout.ng_game_reward_banner, null);
            mBanner.addView(landBannerRewardView);
            AdImageVIew rewardIcon = landBannerRewardView.findViewById(R.id.reward_icon);
            rewardIcon.setImageUrl(mInstanceInfo.getIconUrl());
            TextView title = landBannerRewardView.findViewById(R.id.title);
            title.setText(mInstanceInfo.getTitle());
            TextView desc = landBannerRewardView.findViewById(R.id.desc);
            desc.setText(mInstanceInfo.getDescription());
            Button downloadBtn = landBannerRewardView.findViewById(R.id.download);
            if (mInstanceInfo.getActionType() == 1) {
                downloadBtn.setText(mContext.getResources().getString(R.string.see_detail));
            }
            if (mInstanceInfo.getActionType() == 2) {
                downloadBtn.setText(mContext.getResources().getString(R.string.swanapp_ad_download_button));
            }
            mBanner.setOnClickListener(mDownListener);
            downloadBtn.setOnClickListener(mDownListener);
        }
        // Cached for the update loop; methods below skip their player-based work when it is null.
        mPlayer = mVideoView.getPlayer();
        initClickListener();
    }

    /**
     * Each tick updates the countdown and the skip-time visibility first, then the staged
     * visibility, so in optimization mode the stages win for the first 15 seconds.
     */
    private Runnable updateTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null) {
                videoAdCloseStrategy();
                int currentPosition = mPlayer.getCurrentPosition();
                updateCloseVisible(mDuration, currentPosition);
                // The progress runs one second ahead, capped at the duration. For a 30000 ms video
                // at 12300 ms, progress is 13300, the bar shows 13 and the tick reposts. At 29500
                // ms the value is capped at 30000, the bar shows 30 and the loop stops because
                // 30000 is not below 30000.
                int progressTime = Math.min(currentPosition + 1000, mDuration);
                mProgressBar.setProgress(progressTime / 1000);
                // Once stopped here, the loop only runs again through startTimer.
                if (progressTime < mDuration) {
                    mCountdownHandler.postDelayed(updateTimeRunnable, INTERVAL);
                }
            }
        }
    };

    private View.OnClickListener mVolumeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mVideoView == null) {
                return;
            }
            // The icon and the mute state are always switched together so they cannot drift apart.
            if (mVideoView.isMute()) {
                mVolume.setImageResource(R.drawable.ng_game_vol_open);
                mVideoView.mute(false);
            } else {
                mVolume.setImageResource(R.drawable.ng_game_vol_close);
                mVideoView.mute(true);
            }
        }
    };

    private View.OnClickListener mCloseAdListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mDialogListener != null) {
                mDialogListener.onClickCloseBtn(view);
            }
        }
    };

    private View.OnClickListener mDownListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mGdtDownloadListener != null) {
                mGdtDownloadListener.onClickAd(view);
            }
        }
    };

    private void startTimer() {
        if (mProgressBar != null) {
            // Clears any pending tick first, so calling it twice (from firstRender and then
            // resumePlay) never runs two loops at once; the first tick is posted with no delay.
            mCountdownHandler.removeCallbacksAndMessages(null);
            mCountdownHandler.postDelayed(updateTimeRunnable, 0);
        }
    }

    private void stopTimer() {
        if (mProgressBar != null) {
            // A null token removes every callback and message queued on this handler, including
            // the update tick.
            mCountdownHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * For videos longer than 15 seconds, reveals the close controls step by step during the first 15 seconds.
     */
    private void updateCloseVisible(long duration, int currentPosition) {
        // The staged reveal applies only in optimization mode.
        if (!mNeedOptimization) {
            return;
        }
        // Thresholds are in milliseconds. For a 20 s video at 7 s, the volume row and header show
        // while the close button stays hidden; at 12 s everything shows.
        if (duration > 15 * 1000 && currentPosition <= 15 * 1000) {
            if (currentPosition < 5 * 1000) {
                mVolClo.setVisibility(View.GONE);
                mCloseAdHeader.setVisibility(View.GONE);
                mCloseAdMiddle.setVisibility(View.GONE);
                mCloseAd.setVisibility(View.GONE);
            } else if (currentPosition < 10 * 1000) {
                mVolClo.setVisibility(View.VISIBLE);
                mCloseAdHeader.setVisibility(View.VISIBLE);
                mCloseAdMiddle.setVisibility(View.GONE);
                mCloseAd.setVisibility(View.GONE);
            } else {
                mVolClo.setVisibility(View.VISIBLE);
                mCloseAdHeader.setVisibility(View.VISIBLE);
                mCloseAdMiddle.setVisibility(View.VISIBLE);
                mCloseAd.setVisibility(View.VISIBLE);
            }
        } else {
            // For short videos, or after 15 s, the header is replaced with a fixed tip, which
            // overwrites the countdown set earlier in the same tick; mVolClo is not touched here.
            mCloseAdHeader.setText(R.string.swangame_game_ad_reward_tip);
            mCloseAd.setVisibility(View.VISIBLE);
            mCloseAdMiddle.setVisibility(View.VISIBLE);
            mCloseAdHeader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Works in whole seconds. With a reward time of 15, a 30000 ms video and a position of 8400
     * ms, the position is 8 and the header shows 7 seconds left until the reward; at 20 s it shows
     * 30 - 20 = 10 seconds of video left.
     */
    private void videoAdCloseStrategy() {
        if (mInstanceInfo != null && mPlayer != null) {
            mDuration = mPlayer.getDuration();
            // The reward time is capped at the video length in seconds, so the reward countdown
            // cannot outlast the video.
            int rewardTime = Math.min(mInstanceInfo.getRewardTime(), mDuration / 1000);
            int skipTime = mInstanceInfo.getSkipTime();
            int currentPosition = mPlayer.getCurrentPosition() / 1000;
            String rewardTimeSurplusStr = mContext.getResources().getString(
                    R.string.swangame_game_ad_video_reward_time_surplus);
            String timeSurplusStr = mContext.getResources().getString(
                    R.string.swangame_game_ad_video_time_surplus);
            if (currentPosition <= rewardTime) {
                String realTimeStr = String.format(rewardTimeSurplusStr, rewardTime - currentPosition);
                mCloseAdHeader.setText(realTimeStr);
            } else {
                String realTimeStr = String.format(timeSurplusStr, (mDuration / 1000) - currentPosition);
                mCloseAdHeader.setText(realTimeStr);
            }
            // With a skip time of 5, positions 0 to 5 hide the close controls; because of the
            // division, 5.9 s still counts as 5, so close appears from 6 s.
            if (currentPosition <= skipTime) {
                mCloseAd.setVisibility(View.GONE);
                mCloseAdMiddle.setVisibility(View.GONE);
            } else {
                mCloseAd.setVisibility(View.VISIBLE);
                mCloseAdMiddle.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stops the loop first so no tick touches views during teardown; each web view is destroyed
     * once and its field nulled, so a repeated call skips them.
     */
    public void closeAd() {
        stopTimer();
        if (mBannerView != null) {
            mBannerView.destroy();
            mBannerView = null;
        }
        if (mEndFrameView != null) {
            mEndFrameView.destroy();
            mEndFrameView = null;
        }
        if (mInteractiveEndFrameView != null) {
            mInteractiveEndFrameView.destroy();
            mInteractiveEndFrameView = null;
        }
    }

    public RewardVideoView.IVolumeChangeListener createVolumeListener() {
        return new RewardVideoView.IVolumeChangeListener() {
            @Override
            public void onVolumeChanged(int volume) {
                AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                int minVolume = 0;
                // getStreamMinVolume exists only from Android P, so 0 is used as the floor on
                // earlier versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    minVolume = audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC);
                }
                // Any volume above the floor unmutes, and any volume at or below it mutes; each
                // branch acts only when the state actually changes.
                if (volume > minVolume && mVideoView.isMute()) {
                    mVolume.setImageResource(R.drawable.ng_game_vol_open);
                    mVideoView.mute(false);
                } else if (volume <= minVolume && !mVideoView.isMute()) {
                    mVolume.setImageResource(R.drawable.ng_game_vol_close);
                    mVideoView.mute(true);
                }
            }
        };
    }

    /**
     * Called once the first frame is shown; it starts the update loop and prepares the progress
     * bar, countdown and controls.
     */
    public void firstRender() {
        startTimer();
        if (mProgressBar != null && mPlayer != null) {
            // The progress bar maximum is in whole seconds, matching the values set by the update
            // loop.
            mProgressBar.setMax(mPlayer.getDuration() / 1000);
            mProgressBar.setVisibility(View.INVISIBLE);
        }
        if (mCloseAdHeader != null && mPlayer != null && mInstanceInfo != null) {
            int rewardTime = Math.min(mInstanceInfo.getRewardTime(), mPlayer.getDuration());
            String rewardTimeSurplusStr = mContext.getResources().getString(
                    R.string.swangame_game_ad_video_reward_time_surplus);
            int skipTime = Math.max(mInstanceInfo.getSkipTime(), rewardTime);
            String realTimeStr = String.format(rewardTimeSurplusStr, skipTime / 1000);
            mCloseAdHeader.setText(realTimeStr);
            // Any skip time of zero or more hides the close controls at the start; the update loop
            // shows them again once the position passes the skip time.
            if (mInstanceInfo.getSkipTime() >= 0) {
                mCloseAd.setVisibility(View.GONE);
                mCloseAdMiddle.setVisibility(View.GONE);
            }
        }
        if (mVolClo.getVisibility() != View.VISIBLE) {
            mVolClo.setVisibility(View.VISIBLE);
        }
        if (mBanner.getVisibility() != View.VISIBLE) {
            // The banner slides in with the open animation only if it was not already visible.
            mBanner.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.ng_game_ad_open));
            mBanner.setVisibility(View.VISIBLE);
        }
        if (mPlayer != null) {
            // Applies the staged visibility at once, e.g. for a 30 s video at position 0 in
            // optimization mode, the row and header that were just shown are hidden again.
            updateCloseVisible(mPlayer.getDuration(), mPlayer.getCurrentPosition());
        }
    }

    /**
     * Reads the player from the video view each time instead of returning the cached mPlayer.
     */
    public IAdVideoPlayer getPlayer() {
        if (mVideoView != null) {
            return mVideoView.getPlayer();
        }
        return null;
    }

    public void onPrepared() {
        if (mPlayer != null) {
            // The duration is stored once the player is prepared, so the update loop has a nonzero
            // duration to compare against.
            mDuration = mPlayer.getDuration();
        }
    }

    public void pausePlay() {
        stopTimer();
    }

    public void playCompletion() {
        // Completion and finish behave the same: the end frame is added and the update loop stops.
        addEndFrameWebView();
        stopTimer();
    }

    public void playFinish() {
        addEndFrameWebView();
        stopTimer();
    }

    public void resumePlay() {
        // Restarts the update loop that pausePlay or the end of the video stopped.
        startTimer();
    }

    public void start(String url) {
        if (mVideoView != null) {
            mVideoView.start(url, null);
        }
    }

    /**
     * Called from the base constructor before subclass field initializers have run; the returned
     * view must contain every id that initView looks up.
     */
    public abstract View inflateContentView();

    /**
     * Called after the banner web view has been added to the banner container and before content
     * is loaded into it.
     */
    public abstract void resetBannerLayout(RelativeLayout banner, AdElementInfo instanceInfo);

    /**
     * The value is passed straight to the banner web view's addWebView.
     */
    public abstract String getBannerType();

    /**
     * Returns the full-screen root that the host adds to its own window or dialog.
     */
    public View getConvertView() {
        return mConvertView;
    }

    public void setGdtDownloadListener(AdCallBackManager.IGdtDownloadListener listener) {
        mGdtDownloadListener = listener;
    }

    public boolean hasShownEndFrame() {
        return hasEndFrame;
    }

    public void setDialogListener(AdCallBackManager.IDialogEventListener dialogListener) {
        mDialogListener = dialogListener;
    }
}
