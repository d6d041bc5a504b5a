/*
 * Wraps a video view in an inflated layout that adds a poster cover, a thin bottom progress strip,
 * a loading spinner, a lazily inflated control bar and a touch overlay for seek, volume and
 * brightness gestures. The constructor inflates and wires every view, then places the root in the
 * parent through setVisibleRect; a later setVisibleRect call, made once the root is attached, is
 * what inflates the control bar. Progress callbacks from the video view are posted to a
 * main-thread handler and drive both the control bar and the bottom strip. Turning fullscreen on
 * switches wide videos to landscape and makes the control bar hide itself after six seconds,
 * showing the strip instead. A poster is either a local path or a download into a fixed cache
 * file, and it is shown on the cover when playback completes.
 */
package org.elrarix.lib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.instant.game.ResourceUtil;
import com.nearme.instant.game.TaskCompleteListener;
import com.nearme.instant.game.VideoGestureImpl;
import com.nearme.instant.game.VolumePercentIndicator;
import com.nearme.instant.game.utils.XGameLogger;
import com.nearme.instant.loopj.android.http.AsyncHttpClient;
import com.nearme.instant.loopj.android.http.Header;
import com.nearme.instant.loopj.android.http.RangeFileAsyncHttpResponseHandler;

import java.io.File;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLException;

/**
 * Registered as the touch listener of the video view and, when gestures exist, of the control bar,
 * so both feed the same gesture detector.
 */
public class ElrarixVideoWrapper implements View.OnTouchListener {
    public static final String TAG = "Instant2dxVideoWrapper";

    private ElrarixVideoView mVideoView;

    private View mBottomProgressBarLayout;
    private View mBottomProgressBarFront;
    private View mLoadingView;

    // cover layout
    private View mCoverLayout;
    private ImageView mIvPoster;
    private TextView mTvTotalTime;
    private View mIvCoverPlay;

    // bottom control bar
    private View mControlbarView;
    private ElrarixVideoControlBar mControlBar;
    private ViewStub mViewStub;

    private boolean mIsControlEnable = true; // whether show bottom control bar
    private boolean mIsFullscreenEnable = false;
    private boolean mIsCenterButtonEnabled = false;

    private AsyncHttpClient mAsyncHttpClient;

    private VideoGestureImpl mGestureDetectorImpl;

    // Progress bar and volume when control gesture enable.
    private View mVolumeAdjustLayout;
    private TextView mAdjustTitle;       // 音量 or 亮度文案
    private ImageView mIvAdjustIcon;         // 音量 or 亮度icon
    private VolumePercentIndicator mVolumePercentIndicator; // 音量 or 亮度百分比指示条

    private TextView mTvProgress;        // 进度文案

    private boolean mIsLive = false;
    /**
     * True only between a seek-bar drag start that found the video playing and that drag's end, so
     * the end resumes playback only if the drag paused it.
     */
    private boolean mIsPlayingWhileMoveSeekBar = false;
    /**
     * Requested orientation captured at construction; fullscreen compares against it before
     * forcing landscape and restores it when fullscreen turns off.
     */
    private int mOriginalOrientation;

    // Whether to allow the user to drag the gesture to adjust the progress
    private boolean mEnableGestureControlProgress = false;

    private ViewGroup mRootView;
    private ViewGroup mParent;
    private String mPosterPath;
    private Handler mHandler;
    private Context mContext;
    private int mVideoIndex;

    /**
     * Both the context and ElrarixActivity.getContext() are cast to activity types, so this must
     * be built with the game activity. Init failures are only logged, which leaves the views null
     * and makes the null-guarded public methods do nothing.
     */
    public ElrarixVideoWrapper(Context context, ViewGroup parent, int videoIndex) {
        mContext = context;
        mVideoIndex = videoIndex;
        Activity activity = (Activity) ElrarixActivity.getContext();
        mOriginalOrientation = activity.getRequestedOrientation();
        try {
            init(parent);
        } catch (Exception e) {
            XGameLogger.w(TAG, " init fail: " + e.getMessage());
        }
        // Bound to the main looper so progress updates and the auto-hide task always touch views
        // on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Milliseconds the control bar stays visible in fullscreen after a tap before mControlbarTask
     * hides it.
     */
    private static final int MAX_DURATION_VISIBLE_STATE_IN_FULLSCREEN = 6000;

    /**
     * Number of dots in the shared volume/brightness indicator.
     */
    private static final int MAX_DOTS_NUM = 8;

    /**
     * Creates the client once, with redirects and up to 10 retries spaced 2000 ms apart, and adds
     * timeout and SSL errors to the static retryable list. Every call then strips the Range and
     * Accept-Encoding headers, so headers left from an earlier request do not carry into the next
     * one.
     */
    private AsyncHttpClient _getAsyncHttpClient() {
        if (mAsyncHttpClient == null) {
            mAsyncHttpClient = new AsyncHttpClient();
            mAsyncHttpClient.setEnableRedirects(true);
            mAsyncHttpClient.setMaxRetriesAndTimeout(10, 2000);
            //允许超时重试的异常列表
            AsyncHttpClient.allowRetryExceptionClass(SocketTimeoutException.class);
            AsyncHttpClient.allowRetryExceptionClass(SSLException.class);
        }

        mAsyncHttpClient.removeHeader("Range");
        mAsyncHttpClient.removeHeader("Accept-Encoding");
        return mAsyncHttpClient;
    }

    /**
     * Does nothing when controls are disabled, and also after the first successful call, because
     * mControlBar is then non-null; the stub can only be inflated once.
     */
    private void _showControlBar() {
        if (!mIsControlEnable) {
            return;
        }
        if (mControlBar == null) {
            mControlbarView = mViewStub.inflate();
            if (mGestureDetectorImpl != null) {
                mControlbarView.setOnTouchListener(this);
            }
            mControlBar = new ElrarixVideoControlBar(mRootView);

            mControlBar.setOnPlayCallback(new Runnable() {
                @Override
                public void run() {
                    // The icon is set from the state before toggling, so it shows the state about
                    // to be entered: playing gives false, and paused or stopped gives true.
                    mControlBar.setPlayIconState(!mVideoView.isPlaying());
                    if (mVideoView.isPlaying()) {
                        mVideoView.pause();
                    } else if (mVideoView.isPaused()) {
                        mVideoView.resume();
                    } else {
                        mVideoView.start();
                    }
                }
            });
            mControlBar.setOnSeekBarMoveListener(new ElrarixVideoControlBar.SeekBarMoveListener() {
                @Override
                public void onProgressChange(float percent) {
                    if (mVideoView == null) {
                        return;
                    }
                    // The fraction is applied to the duration in milliseconds, so 0.25 of a 120000
                    // ms video seeks to 30000.
                    float targetPosition = mVideoView.getDuration() * percent;
                    mVideoView.seekTo((int) targetPosition);
                }

                @Override
                public void onStart() {
                    mIsPlayingWhileMoveSeekBar = mVideoView.isPlaying();
                    if (mIsPlayingWhileMoveSeekBar) {
                        mVideoView.pause();
                    }
                }

                @Override
                public void onEnd() {
                    if (mIsPlayingWhileMoveSeekBar) {
                        mIsPlayingWhileMoveSeekBar = false;
                        mVideoView.resume();
                    }
                }
            });
            // The duration is converted to whole seconds because the control bar works in seconds,
            // matching the position / 1000 passed to setPlayProgress elsewhere.
            mControlBar.setVideoDuration(mVideoView.getDuration() / 1000);
            mControlBar.setFullscreenChangeListener(new Runnable() {
                @Override
                public void run() {
                    setFullScreenEnabled(!mIsFullscreenEnable);

                }
            });
        }
    }

    /**
     * Returns before building anything when the layout resource id is 0, so every view field stays
     * null in that case.
     */
    private void init(ViewGroup parent) {
        mParent = parent;
        int layoutResID = ResourceUtil.getInstance().getLayoutID("runtime_video_cover_container");
        if (layoutResID == 0) {
            return;
        }

        mRootView = (ViewGroup) LayoutInflater.from(mContext).inflate(layoutResID, null);
        mBottomProgressBarLayout = mRootView.findViewById(ResourceUtil.getInstance().getResourceID("runtime_player_bottom_progress_root"));
        mBottomProgressBarFront = mRootView.findViewById(ResourceUtil.getInstance().getResourceID("runtime_player_bottom_progress_bar_front"));
        mLoadingView = mRootView.findViewById(ResourceUtil.getInstance().getResourceID("runtime_video_loading"));

        // cover area
        mCoverLayout = mRootView.findViewById(ResourceUtil.getInstance().getResourceID("runtime_cover_area_layout"));
        mIvPoster = mRootView.findViewById(ResourceUtil.getInstance().getResourceID("runtime_cover_poster"));
        mTvTotalTime = mRootView.findViewById(ResourceUtil.getInstance().getResourceID("runtime_cover_total_time"));
        mIvCoverPlay = mRootView.findViewById(ResourceUtil.getInstance().getResourceID("runtime_cover_play_btn"));
        mIvCoverPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });

        mVolumeAdjustLayout = mRootView.findViewById(ResourceUtil.getInstance().getResourceID("runtime_volume_adjust_layout"));
        mAdjustTitle = mRootView.findViewById(ResourceUtil.getInstance().getResourceID("runtime_adjust_content"));
        mIvAdjustIcon = mRootView.findViewById(ResourceUtil.getInstance().getResourceID("runtime_adjust_icon"));
        mVolumePercentIndicator = mRootView.findViewById(ResourceUtil.getInstance().getResourceID("runtime_adjust_percent_indicator"));
        mVolumePercentIndicator.setDotsNum(MAX_DOTS_NUM);

        mTvProgress = mRootView.findViewById(ResourceUtil.getInstance().getResourceID("runtime_progress_tv"));

        // video view
        mVideoView = mRootView.findViewById(ResourceUtil.getInstance().getResourceID("runtime_video_view"));
        // This cast requires the wrapper's context to be an ElrarixActivity.
        mVideoView.init((ElrarixActivity) mContext, mVideoIndex);
        mVideoView.setOnTouchListener(this);

        mVideoView.setOnProgressChangeListener(new ElrarixVideoView.OnVideoProgressChangeListener() {
            @Override
            public void onProgressChange(int curDuration, int totalDuration) {
                // Only the current value is forwarded; onPercentUpdate moves it to the main
                // thread.
                onPercentUpdate(curDuration);
            }
        });
        mVideoView.setOnVideoBufferChangeListener(new ElrarixVideoView.OnVideoBufferChangeListener() {
            @Override
            public void onChange(int bufferPercent) {
                // Buffer updates arriving before the control bar is inflated are dropped, not
                // queued.
                if (mControlBar == null) {
                    return;
                }
                mControlBar.setBufferPercent(bufferPercent);
            }
        });
        mVideoView.setOnBufferStateChangeListener(new ElrarixVideoView.OnBufferingStateChangeListener() {
            @Override
            public void onStateChange(boolean buffering) {
                // INVISIBLE rather than GONE keeps the spinner's layout space reserved.
                mLoadingView.setVisibility(buffering ? View.VISIBLE : View.INVISIBLE);
            }
        });

        // control bar
        mViewStub = (ViewStub) mRootView.findViewById(ResourceUtil.getInstance().getResourceID("runtime_bottom_control_bar"));

        // Placeholder rectangle; because the root has no parent yet, this first call attaches it
        // to mParent instead of inflating the control bar.
        setVisibleRect(100, 100, 500, 500);

        initGesture();
    }

    private void initGesture() {
        mGestureDetectorImpl = new VideoGestureImpl(mContext, mVideoView);

        mGestureDetectorImpl.setOnClickCallback(new Runnable() {
            @Override
            public void run() {
                // A single tap only reveals the control bar in fullscreen;
                // showControlbarWithDuration ignores it otherwise.
                showControlbarWithDuration();
            }
        });

        mGestureDetectorImpl.setPercentChangeCallback(new TaskCompleteListener<Integer>() {
            @Override
            public void onFinish(Integer percent) {
                // The value is a position in milliseconds, given the divisions by 1000 below, and
                // is ignored unless enableGesture was called.
                if (mVideoView == null || !mEnableGestureControlProgress) {
                    return;
                }

                // Builds "mm:ss/mm:ss": 95000 ms gives 1 min 35 s, and a 600000 ms duration gives
                // 10:00, so the label reads 01:35/10:00.
                int newPercent = percent / 1000;  // second
                int total = mVideoView.getDuration() / 1000;
                int newM = newPercent / 60;
                int newS = newPercent % 60;

                int totalM = total / 60;
                int totalS = total % 60;

                String content = String.format("%02d:%02d/%02d:%02d", newM
                        , newS, totalM, totalS);
                mTvProgress.setText(content);
                mTvProgress.setVisibility(View.VISIBLE);

                // The strip is scaled in seconds while seekTo takes milliseconds, hence the two
                // units here.
                updateFullscreenProgress(percent / 1000);
                seekTo(percent);
            }
        });

        mGestureDetectorImpl.setVolumeChangeCallback(new TaskCompleteListener<Float>() {
            @Override
            public void onFinish(Float percent) {
                // The volume overlay is shown only in fullscreen; outside it this callback changes
                // no view.
                if (!mIsFullscreenEnable) {
                    return;
                }
                mVolumeAdjustLayout.setVisibility(View.VISIBLE);
                mVolumePercentIndicator.setPercent(percent);
                mAdjustTitle.setText("音量");
                mIvAdjustIcon.setImageResource(ResourceUtil.getInstance().getDrawableResID("ic_runtime_volume_adjust"));
            }
        });

        mGestureDetectorImpl.setBrightnessChangeCallback(new TaskCompleteListener<Float>() {
            @Override
            public void onFinish(Float percent) {
                if (!mIsFullscreenEnable) {
                    return;
                }
                // Brightness reuses the volume overlay, switching only its title and icon.
                mVolumeAdjustLayout.setVisibility(View.VISIBLE);
                mVolumePercentIndicator.setPercent(percent);
                mAdjustTitle.setText("亮度");
                mIvAdjustIcon.setImageResource(ResourceUtil.getInstance().getDrawableResID("ic_runtime_brightness_adjust"));
            }
        });
    }

    /**
     * The value is treated as seconds, matching updateFullscreenProgress and the control bar's
     * scale.
     */
    private void onPercentUpdate(final int percent) {
        // avoid called from other thread, so change to main thread
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                updateFullscreenProgress(percent);
                if (mControlBar == null) {
                    return;
                }
                mControlBar.setPlayProgress(percent);
            }
        });
    }

    /**
     * Auto-hide step: it swaps the full control bar for the thin bottom strip, and does nothing
     * before the bar is inflated.
     */
    private Runnable mControlbarTask = new Runnable() {
        @Override
        public void run() {
            if (mControlbarView == null) {
                return;
            }
            mControlbarView.setVisibility(View.INVISIBLE);
            mBottomProgressBarLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Outside fullscreen it only cancels a pending hide. In fullscreen with an inflated bar it
     * shows the bar, hides the strip and restarts the 6000 ms timer, so repeated taps extend the
     * visible time instead of stacking hides.
     */
    private void showControlbarWithDuration() {
        if (!mIsFullscreenEnable) {
            mHandler.removeCallbacks(mControlbarTask);
            return;
        }
        if (mIsControlEnable && mControlbarView != null) {
            mControlbarView.setVisibility(View.VISIBLE);
            mControlbarView.invalidate();

            mBottomProgressBarLayout.setVisibility(View.INVISIBLE);
            mBottomProgressBarLayout.invalidate();

            mHandler.removeCallbacks(mControlbarTask);
            mHandler.postDelayed(mControlbarTask, MAX_DURATION_VISIBLE_STATE_IN_FULLSCREEN);
        }
    }

    /**
     * Strip width is proportional to seconds played: an 800 px strip at 30 of 120 s gets 200 px.
     * Multiplying before dividing keeps integer math from truncating to 0. Negative positions
     * leave the width unchanged, and a zero duration collapses it.
     */
    private void updateFullscreenProgress(int curDuration) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mBottomProgressBarFront.getLayoutParams();
        int totalDuration = mVideoView.getDuration() / 1000;
        if (curDuration >= 0) {
            if (totalDuration == 0) {
                layoutParams.width = 0;
            } else {
                layoutParams.width = mBottomProgressBarLayout.getWidth() * curDuration / totalDuration;
            }
            mBottomProgressBarFront.setLayoutParams(layoutParams);
        }
    }

    public void onPaused() {
        if (mControlBar == null) {
            return;
        }
        mControlBar.setPlayIconState(false);
    }

    /**
     * Shows the poster, total time and optional cover, and moves progress to the end.
     * BitmapFactory.decodeFile returns null for a missing or undecodable file, so the poster is
     * cleared in that case; an out-of-memory error while decoding is caught so the rest still
     * runs.
     */
    public void onPlayComplete() {

        try {
            Bitmap bitmap = BitmapFactory.decodeFile(mPosterPath);
            mIvPoster.setImageBitmap(bitmap);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        int totalDuration = mVideoView.getDuration() / 1000;
        int minutes = totalDuration / 60;
        int seconds = totalDuration % 60;
        String formatTime = String.format("%02d:%02d", minutes, seconds);
        mTvTotalTime.setText(formatTime);
        // The cover with its center play button returns only when enableCenterPlayBtn(true) was
        // called.
        if (mIsCenterButtonEnabled) {
            mCoverLayout.setVisibility(View.VISIBLE);
        }
        if (mControlbarView != null) {
            mControlbarView.setVisibility(View.INVISIBLE);
        }
        if (mControlBar == null) {
            return;
        }
        // totalDuration is in seconds here, so the control bar shows the full length.
        mControlBar.setPlayProgress(totalDuration);
    }

    public void onPlaying() {
        if (mControlBar == null) {
            return;
        }
        mControlBar.setPlayIconState(true);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (mGestureDetectorImpl != null) {
            boolean result = mGestureDetectorImpl.getGestureDetector().onTouchEvent(motionEvent);
            if (result) {
                return true;
            }
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            mVolumeAdjustLayout.setVisibility(View.INVISIBLE);
            mTvProgress.setVisibility(View.INVISIBLE);
        }
        return false;
    }

    public void removeFromparent() {
        if (mRootView != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }

    public void enableCenterPlayBtn(boolean enable) {
        mIsCenterButtonEnabled = enable;
    }

    public void enableControls(boolean enable) {
        mIsControlEnable = enable;
    }

    /**
     * One-way switch: nothing here turns gesture seeking back off.
     */
    public void enableGesture() {
        mEnableGestureControlProgress = true;
    }

    /**
     * The video view takes milliseconds and the control bar takes seconds, so 61500 ms shows as
     * 61.
     */
    public void seekTo(final int position) {
        if (mVideoView == null) {
            return;
        }
        mVideoView.seekTo(position);
        if (mControlBar == null) {
            return;
        }
        mControlBar.setPlayProgress(position / 1000);
    }

    /**
     * The flag is stored before the null check so later logic reads the requested state even
     * without a video view. Landscape is forced only for videos wider than tall when the original
     * orientation was not landscape, and the root is then stretched to match its parent. Leaving
     * fullscreen always restores the original orientation.
     */
    public void setFullScreenEnabled(boolean enable) {
        mIsFullscreenEnable = enable;

        if (mVideoView == null) {
            return;
        }
        mVideoView.setFullScreenEnabled(enable);

        // Reapplies the video view's stored rectangle now that its fullscreen state changed; this
        // also inflates the control bar if the root is attached.
        updateVisibleRect();

        // Set horizontal
        if (enable) {
            int videoWidth = mVideoView.mVideoWidth;
            int videoHeight = mVideoView.mVideoHeight;
            if (videoWidth > videoHeight) {
                if (mOriginalOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    Activity activity = (Activity) ElrarixActivity.getContext();
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    mRootView.setLayoutParams(layoutParams);
                }
            }
        } else {
            Activity activity = (Activity) ElrarixActivity.getContext();
            activity.setRequestedOrientation(mOriginalOrientation);
        }

        // The control bar is told about fullscreen, and the hide timer started, only when the bar
        // exists.
        if (mControlBar == null) {
            return;
        }
        mControlBar.enableFullscreen(mIsFullscreenEnable);
        showControlbarWithDuration();
    }

    public void setLive() {
        mIsLive = true;
        if (mVideoView == null) {
            return;
        }
        mVideoView.setLive(true);
    }

    /**
     * Live videos skip posters. Null, blank or non-http values are stored as a local path for
     * onPlayComplete. Http URLs are downloaded into one fixed cache file, so a later call replaces
     * the earlier poster.
     */
    public void setPoster(String posterUrl) {
        if (mVideoView == null || mVideoView.isLive()) {
            return;
        }
        if ((posterUrl == null) || posterUrl.trim().length() < 1 || !posterUrl.startsWith("http")) {
            mPosterPath = posterUrl;
            return;
        }
        mPosterPath = mContext.getCacheDir().getAbsolutePath() + "/poster_tmp.png";
        // The old file is deleted first so the range-based handler starts from an empty file
        // instead of resuming a leftover one.
        new File(mPosterPath).delete();
        _getAsyncHttpClient();
        mAsyncHttpClient.get(posterUrl, new RangeFileAsyncHttpResponseHandler(new File(mPosterPath)) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File response) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File errorResponse) {
                String errorMsg = "";
                if (throwable != null) {
                    errorMsg = throwable.getMessage();
                }
                if (statusCode == 404) {
                    errorMsg = "404";
                } else {
                    if (errorMsg != null) {
                        if (errorMsg.contains("No space left on device")) {
                            errorMsg = "No space left on device";
                        }
                    }
                }

                TextUtils.isEmpty(errorMsg);
            }
        });
    }

    /**
     * Shows or hides both the root and the video view; fixSize runs only when showing, so a hidden
     * view is not resized.
     */
    public void setVisible(boolean visible) {
        if (mRootView == null) {
            return;
        }
        mRootView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (mVideoView == null) {
            return;
        }
        mVideoView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (visible) {
            mVideoView.fixSize();
        }
    }

    /**
     * Negative left and top are clamped to 0. Screen size comes from the current window bounds on
     * API 30 and newer and from real display metrics before that, with resource display metrics as
     * a fallback when the activity is missing or a size reads 0. When the video view's stored left
     * or top plus the requested size passes the screen edge, the size becomes the screen size
     * minus the requested left or top.
     */
    public void setVisibleRect(int visibleLeft, int visibleTop, int visibleWidth,
            int visibleHeight) {
        if (visibleLeft < 0) {
            visibleLeft = 0;
        }
        if (visibleTop < 0) {
            visibleTop = 0;
        }

        // Avoid visibleWidth/visibleHeight exceed max width or height
        int deviceWidth = 0;
        int deviceHeight = 0;
        Activity activity = (Activity) ElrarixActivity.getContext();
        if (activity != null) {
            WindowManager windowManager = activity.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowMetrics metrics = windowManager.getCurrentWindowMetrics();
                deviceWidth = metrics.getBounds().width();
                deviceHeight = metrics.getBounds().height();
            } else {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                display.getRealMetrics(displayMetrics);
                deviceWidth = displayMetrics.widthPixels;
                deviceHeight = displayMetrics.heightPixels;
            }
        }

        if (deviceHeight == 0 || deviceWidth == 0) {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            deviceWidth = dm.widthPixels;
            deviceHeight = dm.heightPixels;
        }

        if (mVideoView.mVisibleLeft + visibleWidth > deviceWidth) {
            visibleWidth = deviceWidth - visibleLeft;
        }
        if (mVideoView.mVisibleTop + visibleHeight > deviceHeight) {
            visibleHeight = deviceHeight - visibleTop;
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, pinning the root to the parent's top-left corner so the
        // margins act as coordinates.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        layoutParams.leftMargin = visibleLeft;
        layoutParams.topMargin = visibleTop;
        layoutParams.width = visibleWidth;
        layoutParams.height = visibleHeight;

        mRootView.setLayoutParams(layoutParams);

        // The first call attaches the root; any call after that inflates the control bar, which
        // happens only once.
        if (mRootView.getParent() == null) {
            mParent.addView(mRootView, layoutParams);
        } else {
            _showControlBar();
        }

    }

    /**
     * Does nothing when init returned early. Otherwise it hides the cover, resets visible progress
     * to 0, shows an inflated control bar and starts playback.
     */
    public void start() {
        if (mCoverLayout == null) {
            return;
        }
        mCoverLayout.setVisibility(View.GONE);

        // set progress bar init progress to 0
        if (mControlBar != null) {
            mControlBar.setPlayProgress(0);
        }
        if (mControlbarView != null) {
            mControlbarView.setVisibility(View.VISIBLE);
        }
        mVideoView.start();
    }

    /**
     * Reapplies the rectangle stored on the video view, which also clamps it to the current screen
     * size.
     */
    public void updateVisibleRect() {
        if (mVideoView == null) {
            return;
        }
        setVisibleRect(mVideoView.mVisibleLeft, mVideoView.mVisibleTop, mVideoView.mVisibleWidth, mVideoView.mVisibleHeight);
    }

    public ElrarixVideoView getVideoView() {
        return mVideoView;
    }
}
