/*
 * Drives a feed video player's overlay: it inflates the controls, asks a PlayUrlManager for a play
 * address once an album is bound, and starts, pauses, resumes or releases the inherited video
 * view. Play requests pass through startPlayWithNetworkCheck, which reads the static PlaySettings
 * flags and either starts playback or shows a prompt in the error layout, whose action button
 * leads back into onClick. A SafeHandler counts played ticks and runs the long-press double-speed
 * hint, while view runnables refresh the seek bars and auto-hide the controls. startPlay registers
 * with EventBus for network changes, and release unregisters, saves a play record and reports
 * watch time.
 */
package com.belviza.infinitemovies.play.core;

import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.talnetro.api.ResourceIds;
import com.talnetro.base.api.TalnetroMCore;
import com.talnetro.picture.PictureLoader;
import com.talnetro.utils.NetworkUtils;
import com.talnetro.utils.SafeHandler;
import com.talnetro.utils.utils.ToastUtils;
import com.belviza.infinitemovies.bean.AlbumShowBean;
import com.belviza.infinitemovies.bean.Episode;
import com.belviza.infinitemovies.bean.PlayData;
import com.belviza.infinitemovies.bean.PlayRecord;
import com.belviza.infinitemovies.bean.SvHeaderBean;
import com.belviza.infinitemovies.constant.PlaySettings;
import com.belviza.infinitemovies.dao.PlayRecordDao;
import com.belviza.infinitemovies.feed.view.FeedVideoFragment;
import com.belviza.infinitemovies.listener.PlayUrlListener;
import com.belviza.infinitemovies.play.PlayUtils;
import com.belviza.infinitemovies.selfdata.PlayTimeReporter;
import com.belviza.infinitemovies.utils.NetworkChangeEvent;
import com.belviza.infinitemovies.utils.TickTimer;
import com.belviza.infinitemovies.utils.UIUtils;
import com.belviza.infinitemovies.widget.GestureHintHelper;
import com.lvideo.component.extraplayer.BaseVideoController;
import com.lvideo.component.extraplayer.TouchGestureCallback;
import com.lvideo.component.extraplayer.VideoControllerManager;
import com.unicorn.common.log.Logger;
import com.unicorn.common.util.device.DeviceUtils;
import com.ysdq.video.utils.ActivityUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedFullVideoController extends BaseVideoController
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, TouchGestureCallback {

    /**
     * Message codes handled by handlerCallback. TickTimer drives MSG_PLAY_TICK, and the long-press
     * path in onTouch drives the speed-up codes.
     */
    private static final int MSG_PLAY_TICK = 0;
    private static final int MSG_SPEED_UP_START = 9;
    private static final int MSG_SPEED_UP_END = 10;
    private static final int MSG_SPEED_HINT_BLINK = 11;
    /**
     * Values of playState. isPausedOrInterrupted treats anything above PLAY_STATE_PLAYING as
     * paused, so PAUSED and NETWORK_PAUSED both show the play icon, while only PAUSED counts for
     * isPaused.
     */
    private static final int PLAY_STATE_PLAYING = 0;
    private static final int PLAY_STATE_PAUSED = 1;
    private static final int PLAY_STATE_NETWORK_PAUSED = 2;
    /**
     * Milliseconds before hideControlsTask runs after the controls are shown or a seek ends.
     */
    private static final int DISMISS_CONTROLS_DELAY = 4000;
    /**
     * Pixels a finger must move from the down point on either axis before the touch counts as a
     * slide and cancels a pending speed-up.
     */
    private static final float SLIDE_DISTANCE = 20F;

    private View rootView;
    private ImageView posterView;
    private ImageView playPauseIcon;
    private TextView titleText;
    private LinearLayout bottomBar;
    private RelativeLayout fullscreenBar;
    private TextView videoNameText;
    private TextView currentTimeText;
    private LinearLayout errorLayout;
    private TextView messageText;
    private TextView actionButton;
    private RelativeLayout loadingLayout;
    private ImageView loadingIcon;
    private SeekBar progressBar;
    private SeekBar seekBar;
    private TextView durationText;
    private TextView fullScreenButton;
    private ViewStub feedStub;
    private LinearLayout feedInfoLayout;
    private TextView feedHintText;
    private ImageView smallButton;
    private ImageView largeButton;
    private Runnable progressTicker;
    /**
     * When set, onCompletion stops this item and asks the listener for the next one 500 ms later,
     * instead of rewinding in place.
     */
    private boolean autoPlayNext;
    private AlbumShowBean album;
    private int itemPosition;
    /**
     * -1 before the first start, which counts as neither playing nor paused for
     * isPausedOrInterrupted.
     */
    private int playState = -1;
    private PlayUrlManager playUrlManager;
    private PlayRecordDao playRecordDao;
    private SvHeaderBean headerBean;
    private PlayStateListener playStateListener;
    private Fragment parentFragment;
    /**
     * Sent to PlayUrlManager with each request. startFollowPlay switches it to follow_play, and a
     * first play switches it back to click_play.
     */
    private String playSource = "click_play";
    private GestureHintHelper gestureHelper;
    private TickTimer handlerUtil;
    /**
     * Incremented by each MSG_PLAY_TICK. It is sent with speed-up and end reports, and zeroed for
     * a new request, after a reset, and after release in resetToPoster.
     */
    private int realPlayTime = 0;
    private AudioManager audioManager;
    private boolean controlsShowing;
    private boolean seeking;
    private PlayData playData;
    /**
     * Position in ms that release keeps for this album. bindAlbumShow clears it when the album id
     * changes, and loadPlayRecord uses it to pick the start time.
     */
    private int savedPosition = 0;
    /**
     * True for a user-initiated play. Follow plays clear it so that startPlayWithNetworkCheck can
     * drop them instead of prompting.
     */
    private boolean firstPlay = true;
    private boolean touchDelayEnabled;
    /**
     * Runs on uiHandler. It returns true for every message, unknown codes included, so the
     * handler's own handleMessage is never reached.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PLAY_TICK:
                    // Example: with a 60000 ms duration the bound is 12000, so onWatchThreshold
                    // fires on the tick that brings realPlayTime to 13. trialWatched limits it to
                    // once until release clears the flag.
                    realPlayTime++;
                    if (!trialWatched && videoView != null && videoView.getDuration() > 0
                            && realPlayTime * 1000 > videoView.getDuration() * 0.2
                            && playStateListener != null) {
                        playStateListener.onWatchThreshold();
                        trialWatched = true;
                    }
                    // After the first tick that sees a video view, pendingPlay stays set and later
                    // ticks only count. If there is no video view, the timer is stopped instead.
                    if (pendingPlay) {
                        break;
                    }
                    if (videoView == null) {
                        if (handlerUtil != null && uiHandler != null) {
                            handlerUtil.stop(uiHandler, MSG_PLAY_TICK);
                        }
                    } else {
                        pendingPlay = true;
                    }
                    break;
                case MSG_SPEED_UP_START:
                    // long press: play at double speed and show the speed hint
                    if (isPausedOrInterrupted() || videoView == null) {
                        break;
                    }
                    // Hides the controls, shows and fills the hint layout, and starts the 500 ms
                    // ticker that posts MSG_SPEED_HINT_BLINK. MSG_SPEED_UP_END and
                    // resetControlTimers undo these steps.
                    hideControls();
                    showFeedInfoLayout();
                    initFeedHintText();
                    startProgressTicker();
                    videoView.setSpeed(2.0F);
                    if (playUrlManager != null) {
                        playUrlManager.reportSpeedUpStart("" + realPlayTime, headerBean);
                    }
                    break;
                case MSG_SPEED_UP_END:
                    if (videoView != null) {
                        // Once a ViewStub has been inflated, setVisibility on it is applied to the
                        // inflated layout, so this hides the hint. Speed then returns to 1.0 and
                        // the end is reported with the current tick count.
                        feedStub.setVisibility(View.GONE);
                        videoView.setSpeed(1.0F);
                        if (playUrlManager != null) {
                            playUrlManager.reportSpeedUpEnd("" + realPlayTime, headerBean);
                        }
                    }
                    break;
                case MSG_SPEED_HINT_BLINK:
                    if (feedInfoLayout == null) {
                        break;
                    }
                    // The two arrow views and their drawables are looked up on the first blink.
                    // Each later blink swaps which arrow gets the light background and which gets
                    // the dark one, and flips backgroundSwapped.
                    if (smallButton == null) {
                        smallButton = (ImageView) feedInfoLayout.findViewById(ResourceIds.Id.speed_hint_icon_first);
                        largeButton = (ImageView) feedInfoLayout.findViewById(ResourceIds.Id.speed_hint_icon_second);
                    }
                    if (playIconRes == 0) {
                        playIconRes = ResourceIds.Drawable.speed_hint_arrow_light;
                        pauseIconRes = ResourceIds.Drawable.speed_hint_arrow_dark;
                    }
                    if (backgroundSwapped) {
                        smallButton.setBackgroundResource(playIconRes);
                        largeButton.setBackgroundResource(pauseIconRes);
                        backgroundSwapped = false;
                    } else {
                        smallButton.setBackgroundResource(pauseIconRes);
                        largeButton.setBackgroundResource(playIconRes);
                        backgroundSwapped = true;
                    }
                    break;
                default:
                    break;
            }

            return true;
        }
    };
    private SafeHandler uiHandler = new SafeHandler(handlerCallback);

    /**
     * Refreshes the seek bar and time texts and reschedules itself while the controls show and the
     * video plays. Dragging, hiding the controls or pausing ends the chain.
     */
    private Runnable timeUpdater = new Runnable() {
        @Override
        public void run() {
            if (videoView != null) {
                int currentProgress = updateProgressDisplay(videoView.getCurrentPosition());
                // Example: at 12350 ms the next run is posted after 1000 - 350 = 650 ms, so it
                // lands on 13000.
                if (!seeking && controlsShowing && videoView != null && videoView.isPlaying()) {
                    // next update on the following whole second
                    postDelayed(timeUpdater, 1000L - currentProgress % 1000);
                }
            }
        }
    };

    /**
     * Keeps the thin bottom bar in per-mille units and reschedules every second while a video view
     * exists. For example, 30000 of 120000 ms gives 250. resetToPoster and resetPlayback remove
     * it.
     */
    private Runnable seekBarUpdater = new Runnable() {
        @Override
        public void run() {
            if (videoView != null && progressBar != null) {
                int position = videoView.getCurrentPosition();
                int duration = videoView.getDuration();
                if (duration > 0) {
                    // The 1000L makes the multiplication long, so long videos do not overflow int
                    // before the division.
                    long pos = position * 1000L / duration;
                    progressBar.setProgress((int) pos);
                }
                postDelayed(seekBarUpdater, 1000L);
            }
        }
    };
    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    private float downX;
    private float downY;
    private boolean backgroundSwapped = false;
    private int playIconRes = 0;
    private int pauseIconRes = 0;

    private boolean userSeeking;

    /**
     * Seek target in ms computed from the dragged progress. It is applied only when the seek bar
     * is released.
     */
    private int seekTargetMs;
    private boolean completed;
    private boolean trialWatched;
    private boolean pendingPlay;
    /**
     * Set by prepareNewPlayback. The next listener result is stored without playing, reporting or
     * showing errors, and the flag is then cleared.
     */
    private boolean suppressPlay;

    /**
     * Callbacks for the play-address request. Every result path checks suppressPlay, so a
     * prefetched result only fills playData and the record, while a normal request starts playing
     * or shows an error.
     */
    public PlayUrlListener playListener = new PlayUrlListener() {

        @Override
        public void onStart() {
            if (!suppressPlay) {
                playUrlManager.setPlaySource(playSource);
                playUrlManager.reportPlayEvent("init", "0", headerBean);
            }
        }

        @Override
        public void onSuccess(PlayData data) {
            updateFullScreenButton();
            playData = data;
            // The first episode supplies the name. setVideoName reads playData, so playData must
            // be assigned before this call.
            setVideoName(data.getEpisodes().get(0));
            // Loading the record here also hands the video data to the player through setData,
            // even when no play follows.
            loadPlayRecord();
            if (suppressPlay) {
                suppressPlay = false;
            } else {
                startPlay();
            }
        }

        @Override
        public void onError(String error) {
            if (suppressPlay) {
                suppressPlay = false;
            } else {
                // The error text from the request is not shown. The view switches to the generic
                // network message with a retry button.
                hideErrorLayout();
                showNetworkError();
            }
        }

        @Override
        public void onFailure() {
            if (suppressPlay) {
                suppressPlay = false;
            } else {
                showLoadFailure();
            }
        }
    };

    public FeedFullVideoController(@NonNull Context context) {
        super(context);
    }

    public FeedFullVideoController(@NonNull Context context,
                                   @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedFullVideoController(@NonNull Context context,
                                   @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    public View createContentView() {
        // Inflates the overlay and caches its child views. Both seek bars use a 0 to 1000 range,
        // so their progress is per mille of the duration. The speed hint stays a stub until the
        // first long press.
        rootView = View.inflate(context, ResourceIds.Layout.layout_feed_full_video_controller, null);
        posterView = (ImageView) rootView.findViewById(ResourceIds.Id.iv_poster);
        playPauseIcon = (ImageView) rootView.findViewById(ResourceIds.Id.iv_play);
        titleText = (TextView) rootView.findViewById(ResourceIds.Id.tv_title);
        bottomBar = (LinearLayout) rootView.findViewById(ResourceIds.Id.layout_bottom_bar);
        fullscreenBar = (RelativeLayout) rootView.findViewById(ResourceIds.Id.layout_full_screen_bar);
        videoNameText = (TextView) rootView.findViewById(ResourceIds.Id.tv_video_name);
        currentTimeText = (TextView) rootView.findViewById(ResourceIds.Id.tv_current_time);
        errorLayout = (LinearLayout) rootView.findViewById(ResourceIds.Id.layout_error);
        messageText = (TextView) rootView.findViewById(ResourceIds.Id.tv_error_message);
        actionButton = (TextView) rootView.findViewById(ResourceIds.Id.tv_error_action);
        loadingLayout = (RelativeLayout) rootView.findViewById(ResourceIds.Id.layout_loading);
        loadingIcon = (ImageView) loadingLayout
                .findViewById(ResourceIds.Id.iv_loading);
        progressBar = (SeekBar) rootView.findViewById(ResourceIds.Id.progress_bar_bottom);
        progressBar.setMax(1000);
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        seekBar = (SeekBar) rootView.findViewById(ResourceIds.Id.seek_bar);
        seekBar.setMax(1000);
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        durationText = (TextView) rootView.findViewById(ResourceIds.Id.tv_duration);
        fullScreenButton = (TextView) rootView.findViewById(ResourceIds.Id.tv_full_screen);
        fullScreenButton.setOnClickListener(this);
        posterView.setOnClickListener(this);
        playPauseIcon.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        actionButton.setOnClickListener(this);
        rootView.findViewById(ResourceIds.Id.iv_full_screen_back).setOnClickListener(this);
        gestureHelper = GestureHintHelper.getInstance();
        gestureHelper.init(getContext());
        handlerUtil = new TickTimer();
        feedStub = (ViewStub) rootView.findViewById(ResourceIds.Id.stub_speed_hint);
        return rootView;
    }

    /**
     * Binds a feed item before any play. The album, header and fragment set here are read by every
     * later play path, and headerBean.toString() is the key passed to VideoControllerManager.
     * Rebinding the same album id keeps savedPosition, so a later play can resume.
     */
    public void bindAlbumShow(@NonNull AlbumShowBean show,
                              String fromProgram, int playSetPosition, boolean autoPlayNext,
                              SvHeaderBean headerBean, Fragment parentFragment) {
        this.fromProgram = fromProgram;
        itemPosition = playSetPosition;
        if (album == null || !TextUtils.equals(album.getId(), show.getId())) {
            savedPosition = 0;
        }
        album = show;
        this.autoPlayNext = autoPlayNext;
        this.headerBean = headerBean;
        this.parentFragment = parentFragment;
        setPoster(show);
        setFeedTitleB(show);
        updateFullScreenButton();
        setFullScreenBtnLocation();
    }

    private void setFullScreenBtnLocation() {
        Logger.tag("FeedFullVideoController").log("setFullScreenBtnLocation ratio %f ", album.getRatio());
        // The ratio is height over width, as the margin code multiplies it by screen width. At
        // 0.5625 (9:16) or flatter, the button is moved after layout, when getMeasuredHeight is
        // known. updateFullScreenButton shows the button only for these ratios.
        if (album.getRatio() <= 0.5625F) {
            post(() -> updateFullScreenBtnMargin());
        }
    }

    private void updateFullScreenBtnMargin() {
        try {
            // Example: a 1080 px screen width and a ratio of 0.5 give a 540 px video. With a
            // measured height of 1920, the margin is 960 - 270 - offset. Any exception, such as a
            // failed layout-params cast, is only logged.
            int videoHeight = (int) (DeviceUtils.getScreenWidth(getContext()) * album.getRatio());
            int fullScreenBtnBottomMargin = getMeasuredHeight() / 2 - videoHeight / 2 - getResources()
                    .getDimensionPixelSize(ResourceIds.Dimen.full_screen_btn_offset);
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) fullScreenButton.getLayoutParams();
            param.bottomMargin = fullScreenBtnBottomMargin;
            Logger.tag("FeedFullVideoController").log("setFullScreenBtnLocation fullScreenBtnBottomMargin %d", fullScreenBtnBottomMargin);
            fullScreenButton.setLayoutParams(param);
        } catch (Exception e) {
            Logger.tag("FeedFullVideoController").log("setFullScreenBtnLocation failed");
        }
    }

    private void setPoster(AlbumShowBean bean) {
        // Reads the ratio from album, which bindAlbumShow assigns just before this call. Ratios
        // above 1 (taller than wide) crop to fill the view, and others fit whole. The second
        // poster URL wins when it is non-empty.
        if (album.getRatio() > 1.0F) {
            posterView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            posterView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        String pic = TextUtils.isEmpty(bean.getPich2()) ? bean.getPich() : bean.getPich2();
        PictureLoader.load(context, pic, posterView);
    }

    private void setFeedTitleB(AlbumShowBean bean) {
        titleText.setText("");
    }

    public void showErrorLayout() {
        errorLayout.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.VISIBLE);
    }

    /**
     * Also hides the loading spinner, so the error views call it first to clear a loading state.
     */
    public void hideErrorLayout() {
        errorLayout.setVisibility(View.GONE);
        messageText.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Leaves full screen first so the error shows in the feed layout. The retry button then goes
     * through onClick's tv_error_action branch.
     */
    public void showLoadFailure() {
        if (isFullScreen) {
            Activity activity = ActivityUtils.getActivity(context);
            exitFullScreenAndShowControls(activity);
        }
        fullScreenButton.setVisibility(View.GONE);
        hideControls();
        hideErrorLayout();
        showErrorLayout();
        actionButton.setText(ResourceIds.String.retry);
        messageText.setText(ResourceIds.String.load_failed);
    }

    /**
     * Unlike showLoadFailure, it hides the poster views and turns the background black through
     * setPosterLayoutVisiable.
     */
    public void showNetworkError() {
        if (isFullScreen) {
            Activity activity = ActivityUtils.getActivity(context);
            exitFullScreenAndShowControls(activity);
        }
        fullScreenButton.setVisibility(View.GONE);
        hideControls();
        setPosterLayoutVisiable(View.GONE);
        showErrorLayout();
        actionButton.setText(ResourceIds.String.retry);
        messageText.setText(ResourceIds.String.network_unavailable);
    }

    /**
     * Used for the autoplay and mobile-data prompts. The message text doubles as a marker that
     * onClick compares with the hint strings to tell which setting was accepted. headerBean must
     * be set, as it is dereferenced for the binding.
     */
    public void showErrorMessage(String error) {
        fullScreenButton.setVisibility(View.GONE);
        hideControls();
        setPosterLayoutVisiable(View.GONE);
        showErrorLayout();
        actionButton.setText(ResourceIds.String.continue_play);
        messageText.setText(error);
        VideoControllerManager.getInstance().bind(this, headerBean.toString(), itemPosition);
    }

    public void setPosterLayoutVisiable(int currentVisibility) {
        // The background turns black whatever visibility is passed. resetToPoster sets it back to
        // white after calling this.
        setBackgroundColor(Color.BLACK);
        posterView.setVisibility(currentVisibility);
        playPauseIcon.setVisibility(currentVisibility);
        titleText.setVisibility(currentVisibility);
    }

    /**
     * Loading reuses errorLayout as its container with only the spinner visible. The spinner
     * drawable must be an AnimationDrawable, or the cast throws.
     */
    public void showLoadingState() {
        errorLayout.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        ((AnimationDrawable) loadingIcon.getDrawable()).start();
    }

    public void setSoundClose(boolean isClose) {
        if (context == null) {
            return;
        }
        if (audioManager == null) {
            audioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
        }
        // Mutes or unmutes the whole music stream through AudioManager, not only this player.
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, isClose);
    }

    /**
     * Stores an accepted autoplay choice as true under key in the setting_relative_sharepreference
     * file. No caller here writes false.
     */
    private void saveBooleanSetting(String key) {
        SharedPreferences setting = context.getSharedPreferences(
                "setting_relative_sharepreference", 0);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean(key, true);
        editor.apply();
    }

    public View getFullScreenBtn() {
        return fullScreenButton;
    }

    @NonNull
    public PlayUrlManager getPlayUrlManager() {
        return playUrlManager;
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        // The play icon toggles an existing video, or starts a new play when there is no video
        // view. The poster and the start text always start a new play.
        int id = v.getId();
        if (id == ResourceIds.Id.iv_play) {
            if (videoView != null) {
                togglePlayPauseWithControls();
                bottomBar.setVisibility(View.VISIBLE);
            } else {
                onPlayClicked();
            }
        } else if (id == ResourceIds.Id.iv_poster
                || id == ResourceIds.Id.tv_start_play) {
            onPlayClicked();
        } else if (id == ResourceIds.Id.tv_full_screen) {
            fullScreenButton.setVisibility(View.GONE);
            enterFullScreen(ActivityUtils.getActivity(context));
            showControls(DISMISS_CONTROLS_DELAY);
        } else if (id == ResourceIds.Id.iv_full_screen_back) {
            Activity activity = ActivityUtils.getActivity(context);
            exitFullScreenAndShowControls(activity);
            updateFullScreenButton();
        } else if (id == ResourceIds.Id.tv_error_action) {
            // Retry or continue: the message still on screen tells which prompt the user accepted.
            // Matching it sets the PlaySettings flags, and the two autoplay acceptances are also
            // saved to preferences.
            if (playStateListener != null) {
                playStateListener.onPlayRequested();
            }
            VideoControllerManager.getInstance()
                    .bind(this, headerBean.toString(), itemPosition);
            if (NetworkUtils.isNetworkAvailable()) {
                String currentMessage = messageText.getText().toString();
                if (!TextUtils
                        .isEmpty(currentMessage)) {
                    if (currentMessage.equals(getResources().getString(
                            ResourceIds.String.mobile_play_hint))) {
                        PlaySettings.mobileDataAllowed = true;
                    } else if (currentMessage.equals(getResources().getString(
                            ResourceIds.String.mobile_autoplay_hint))) {
                        PlaySettings.mobileDataAllowed = true;
                        PlaySettings.mobileAutoPlayConfirmed = true;
                        PlaySettings.mobileAutoPlay = true;
                        saveBooleanSetting("is_mobile_autoplay");
                    } else if (currentMessage.equals(getResources().getString(
                            ResourceIds.String.wifi_autoplay_hint))) {
                        PlaySettings.wifiAutoPlayConfirmed = true;
                        PlaySettings.wifiAutoPlay = true;
                        saveBooleanSetting("is_wifi_autoplay");
                    }
                }
                // Network type 2 clears the error, starts a paused video view in place, and lets
                // resumeOrStart begin a new play when there is no view. Any other type goes
                // straight to startPlayback.
                if (NetworkUtils.getNetworkType(context) == 2) {
                    hideErrorLayout();
                    if (videoView != null && !videoView.isPlaying()) {
                        togglePlayPauseWithControls();
                    }
                    resumeOrStart();
                } else {
                    startPlayback();
                }
            } else {
                ToastUtils.show(TalnetroMCore.getInstance().getContext(),
                        ResourceIds.String.network_unavailable);
            }
        }
    }

    private void onPlayClicked() {
        firstPlay = true;
        startPlayWithNetworkCheck();
    }

    /**
     * Play starts and onPrepared proceed only when the parent is a FeedVideoFragment that reports
     * ready. Otherwise they return without any message.
     */
    private boolean isFeedFragmentReady() {
        return parentFragment instanceof FeedVideoFragment
                && ((FeedVideoFragment) parentFragment).isReady();
    }

    private void resumeOrStart() {
        if (videoView == null) {
            startPlayback();
        } else if (!videoView.isPlaying()) {
            togglePlayPauseWithControls();
        }
    }

    /**
     * If playData already belongs to the bound album, for example after prepareNewPlayback, it
     * reports init and plays at once. Otherwise it requests a new play address and shows loading.
     */
    public void startPlayback() {
        if (!isFeedFragmentReady()) {
            return;
        }
        setStartPlayStatus(View.GONE);
        if (isSameAlbum()) {
            if (playUrlManager != null) {
                playUrlManager.setPlaySource(playSource);
                playUrlManager.setChannel(channel);
                playUrlManager.reportPlayEvent("init", "0", headerBean);
            }
            hideErrorLayout();
            startPlay();
            updateFullScreenButton();
        } else {
            startNewPlayback();
        }
    }

    private boolean isSameAlbum() {
        // Missing ids become empty strings, and an empty aid never matches. So a missing playData
        // or aid always leads to a new request.
        String id = album == null ? "" : album.getId();
        String aid = playData == null ? "" : playData.getAid();
        return playData != null && !TextUtils.isEmpty(aid)
                && aid.equals(id);
    }

    /**
     * Resets the per-play counters and flags, then replaces playUrlManager. On success the
     * listener calls startPlay.
     */
    private void startNewPlayback() {
        realPlayTime = 0;
        pendingPlay = false;
        suppressPlay = false;
        // itemPosition + 1 is added before the string concatenation, so position 3 is sent as "4".
        playUrlManager = new PlayUrlManager(context, album, playListener,
                headerBean, sourcePage, itemPosition + 1 + "");
        playUrlManager.setPlaySource(playSource);
        playUrlManager.requestPlayUrl("");
        showLoadingState();
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    public void startFollowPlay() {
        firstPlay = false;
        playSource = "follow_play";
        startPlayWithNetworkCheck();
    }

    /**
     * Decides whether a play request may start now. On type 2: once mobile autoplay is confirmed,
     * play needs mobileDataAllowed, a follow play is dropped after the hint was shown, and
     * otherwise the hint appears. Before that confirmation, a user play follows mobileAutoPlay or
     * asks, and a follow play shows the hint at most once. On other types: confirmation starts, a
     * follow play is dropped, and a user play follows wifiAutoPlay or asks.
     */
    private void startPlayWithNetworkCheck() {
        // A follow play arrives with firstPlay false. The branches that drop it set firstPlay back
        // to true, so the next request is treated as the user's.
        if (firstPlay) {
            playSource = "click_play";
        }
        if (playStateListener != null) {
            playStateListener.onPlayRequested();
        }
        VideoControllerManager
                .getInstance().bind(this, headerBean.toString(), itemPosition);
        if (playStateListener != null) {
            playStateListener.onPlaySourceSelected(playSource);
        }
        if (NetworkUtils.isNetworkAvailable()) {
            int networkType = NetworkUtils.getNetworkType(context);
            // Records that a play request has seen a connected network. Type 1 network events read
            // this flag before prompting.
            PlaySettings.networkChecked = true;
            if (networkType == 2) {
                if (PlaySettings.mobileAutoPlayConfirmed) {
                    if (PlaySettings.mobileDataAllowed) {
                        startPlayback();
                    } else if (!firstPlay && PlaySettings.mobileHintShown) {
                        firstPlay = true;
                    } else {
                        PlaySettings.mobileHintShown = true;
                        showErrorMessage(context
                                .getString(ResourceIds.String.mobile_play_hint));
                    }
                } else if (firstPlay) {
                    if (PlaySettings.mobileAutoPlay) {
                        startPlayback();
                    } else {
                        showErrorMessage(context
                                .getString(ResourceIds.String.mobile_autoplay_hint));
                    }
                } else {
                    if (!PlaySettings.mobileHintShown) {
                        showErrorMessage(
                                context.getString(ResourceIds.String.mobile_play_hint));
                        PlaySettings.mobileHintShown = true;
                    }
                    firstPlay = true;
                }
            } else {
                if (PlaySettings.wifiAutoPlayConfirmed) {
                    startPlayback();
                } else if (!firstPlay) {
                    firstPlay = true;
                } else if (PlaySettings.wifiAutoPlay) {
                    startPlayback();
                } else {
                    showErrorMessage(
                            context.getString(ResourceIds.String.wifi_autoplay_hint));
                }
            }
        } else {
            showNetworkError();
        }
    }

    /**
     * Double-tap path: it toggles only where playing is allowed, and otherwise shows the mobile
     * prompt or the network error.
     */
    private void togglePlayWithNetworkCheck() {
        if (NetworkUtils.isNetworkAvailable()) {
            if (NetworkUtils.getNetworkType(context) == 2 && !PlaySettings.mobileDataAllowed) {
                showErrorMessage(context.getString(ResourceIds.String.mobile_play_hint));
            } else {
                togglePlayPauseWithControls();
            }
        } else {
            showNetworkError();
        }
    }

    private void togglePlayPauseWithControls() {
        togglePlayPause(true);
    }

    /**
     * fromControls decides whether the controls show afterward. The network handlers pass false to
     * pause without them. The tick timer follows the play state, so realPlayTime grows only while
     * playing.
     */
    private void togglePlayPause(boolean fromControls) {
        if (videoView == null) {
            return;
        }
        if (videoView.isPlaying()) {
            handlerUtil.stop(uiHandler, MSG_PLAY_TICK);
            videoView.pause();
            playState = PLAY_STATE_PAUSED;
            handlerUtil.stop(uiHandler, MSG_PLAY_TICK);
        } else {
            videoView.start();
            playState = PLAY_STATE_PLAYING;
            handlerUtil.start(uiHandler, MSG_PLAY_TICK);
        }
        if (fromControls) {
            showControls(DISMISS_CONTROLS_DELAY);
        }
    }

    @Override
    public void onDoubleTap() {
        togglePlayWithNetworkCheck();
    }

    /**
     * Brightness, progress and volume slides are handled only in full screen. In the feed layout
     * they return false to report the gesture as unhandled.
     */
    @Override
    public boolean onBrightnessSlide(int seconds) {
        if (!isFullScreen) {
            return false;
        }
        gestureHelper.showBrightness(seconds, this);
        return true;
    }

    @Override
    public void onSlideEnd() {
        gestureHelper.dismiss();
    }

    @Override
    public boolean onProgressSlide(int seconds, boolean up) {
        if (!isFullScreen) {
            return false;
        }
        gestureHelper.showSeekProgress(up, seconds, videoView.getDuration(),
                this);
        return true;
    }

    @Override
    public boolean onVolumeSlide(int currentPosition) {
        if (!isFullScreen) {
            return false;
        }
        gestureHelper.showVolume(currentPosition, this);
        return true;
    }

    /**
     * Toggles the controls. Showing them in the feed layout also forces the bottom bar visible,
     * hides the full-screen button and tells the listener.
     */
    @Override
    public void onSingleTap() {
        if (controlsShowing) {
            hideControls();
        } else {
            showControls(DISMISS_CONTROLS_DELAY);
            bottomBar.setVisibility(View.VISIBLE);
            fullScreenButton.setVisibility(View.GONE);
            if (playStateListener != null && !isFullScreen) {
                playStateListener.onControlsVisibilityChanged(true);
            }
        }
    }

    /**
     * The button shows only outside full screen and for ratios at or below 0.5625. With no album
     * bound, it is left as it is.
     */
    private void updateFullScreenButton() {
        if (album == null) {
            return;
        }
        int visibility = View.VISIBLE;
        if (isFullScreen || album.getRatio() > 0.5625F) {
            visibility = View.GONE;
        }
        fullScreenButton.setVisibility(visibility);
    }

    /**
     * Full screen shows the bottom and full-screen bars, and the feed layout shows only the title.
     * In both, the play icon replaces the thin progress bar. A timeout of 0 keeps the controls
     * until they are hidden. Otherwise any earlier hide is replaced with a fresh one, and
     * timeUpdater is posted to start the time refresh.
     */
    private void showControls(int timeout) {
        if (isFullScreen) {
            bottomBar.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            fullscreenBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            fullscreenBar.setVisibility(View.GONE);
        }
        playPauseIcon.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        updatePlayIcon();
        controlsShowing = true;
        if (timeout != 0) {
            removeCallbacks(hideControlsTask);
            postDelayed(hideControlsTask, timeout);
        }
        post(timeUpdater);
    }

    private void updatePlayIcon() {
        ImageView icon = playPauseIcon;
        int resId = isPausedOrInterrupted() ? ResourceIds.Drawable.ic_play
                : ResourceIds.Drawable.ic_pause;
        icon.setImageResource(resId);
    }

    private boolean isPausedOrInterrupted() {
        return playState > PLAY_STATE_PLAYING;
    }

    /**
     * Reverses showControls. In full screen, context is cast to Activity to hide the system UI
     * again. The thin bar returns with its updater, and the pending time and hide runnables are
     * removed.
     */
    private void hideControls() {
        if (isFullScreen) {
            Window mWindow = ((Activity) context).getWindow();
            PlayUtils.hideSystemUi(mWindow);
        }
        fullscreenBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        playPauseIcon.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        post(seekBarUpdater);
        controlsShowing = false;
        removeCallbacks(timeUpdater);
        removeCallbacks(hideControlsTask);
        // The listener and the full-screen button are updated only in the feed layout.
        if (playStateListener != null && !isFullScreen) {
            playStateListener.onControlsVisibilityChanged(false);
            updateFullScreenButton();
        }
    }

    private boolean isErrorVisible() {
        if (actionButton != null && messageText != null) {
            // View.VISIBLE is 0, so the OR is 0 only when both views are visible. That holds for
            // error and prompt views but not for the loading state.
            int flags = actionButton.getVisibility()
                    | messageText.getVisibility();
            return flags == View.VISIBLE;
        }
        return false;
    }

    private boolean isFeedInfoVisible() {
        return feedInfoLayout != null
                && feedInfoLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isPaused() {
        return playState == PLAY_STATE_PAUSED;
    }

    /**
     * Returns exitFullScreen's result. The controls are shown afterward in either case.
     */
    public boolean exitFullScreenAndShowControls(Activity activity) {
        boolean result = exitFullScreen(activity);

        showControls(DISMISS_CONTROLS_DELAY);

        return result;
    }

    /**
     * Prefetches the play address for the bound album without playing. suppressPlay makes the
     * listener keep the result, so a later startPlayback finds the same album and starts at once.
     * It does nothing when playData already matches.
     */
    public void prepareNewPlayback() {
        if (isSameAlbum()) {
            return;
        }
        realPlayTime = 0;
        pendingPlay = false;
        suppressPlay = true;
        playUrlManager = new PlayUrlManager(context, album, playListener,
                headerBean, sourcePage, itemPosition + 1 + "");
        playUrlManager.requestPlayUrl("");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ExchangeReport(NetworkChangeEvent event) {
        switch (event.getType()) {
            case 0:
                if (videoView != null) {
                    if (videoView.isPlaying()) {
                        resetControlTimers();
                        showNetworkError();
                        togglePlayPause(false);
                        playPauseIcon.setVisibility(View.GONE);
                        // Set after togglePlayPause, which records PAUSED, so this value separates
                        // a network pause from a user pause.
                        playState = PLAY_STATE_NETWORK_PAUSED;
                    }
                }

                break;
            case 2:
                hideErrorLayout();
                if (isPaused()) {
                    return;
                }
                if (PlaySettings.wifiAutoPlayConfirmed) {
                    resumeOrStart();
                    playPauseIcon.setVisibility(View.GONE);
                }
                break;
            case 1:
                hideErrorLayout();
                if (isPaused()) {
                    return;
                }
                // Applies only after a play request has checked the network while mobile data is
                // not yet allowed. The hint then shows whether or not the video was playing.
                if (PlaySettings.networkChecked && !PlaySettings.mobileDataAllowed) {
                    if (videoView == null) {
                        return;
                    }
                    if (videoView.isPlaying()) {
                        showErrorMessage(
                                context.getString(ResourceIds.String.mobile_play_hint));
                        togglePlayPause(false);
                        playPauseIcon.setVisibility(View.GONE);
                        playState = PLAY_STATE_NETWORK_PAUSED;
                    } else {
                        showErrorMessage(
                                context.getString(ResourceIds.String.mobile_play_hint));
                    }
                    PlaySettings.mobileHintShown = true;
                } else {
                    resumeOrStart();
                    if (isFeedFragmentReady()) {
                        ToastUtils.show(TalnetroMCore.getInstance().getContext(),
                                ResourceIds.String.mobile_network_toast);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * These helpers recreate uiHandler if it is null before posting the speed-up messages.
     */
    private void sendHideMessage() {
        if (uiHandler == null) {
            uiHandler = new SafeHandler(handlerCallback);
        }
        uiHandler.sendEmptyMessage(MSG_SPEED_UP_END);
    }

    private void removeProgressMessages() {
        if (uiHandler == null) {
            uiHandler = new SafeHandler(handlerCallback);
        }
        uiHandler.removeMessages(MSG_SPEED_UP_START);
    }

    /**
     * The 300 ms delay means only a press held that long starts the double speed. Any slide, lift
     * or cancel before then removes the message.
     */
    private void scheduleProgressUpdate() {
        if (uiHandler == null) {
            uiHandler = new SafeHandler(handlerCallback);
        }
        uiHandler.sendEmptyMessageDelayed(MSG_SPEED_UP_START, 300L);
    }

    /**
     * Updates the seek bar and time texts and returns the position for timeUpdater's scheduling.
     * While dragging, or with no video view, it returns 0 and changes nothing, so the thumb stays
     * under the finger. Example: 45000 of 90000 ms sets progress 500.
     */
    public int updateProgressDisplay(int position) {
        if (videoView == null || seeking) {
            return 0;
        }
        int duration = videoView.getDuration();
        if (seekBar != null && duration > 0) {
            int pos = (int) (position * 1000L / duration);
            seekBar.setProgress(pos);
        }
        if (durationText != null) {
            durationText.setText(PlayUtils.formatTime(duration));
        }
        if (currentTimeText != null) {
            currentTimeText.setText(PlayUtils.formatTime(position));
        }
        return position;
    }

    /**
     * Inflates the hint stub on first use and only shows it afterward. The top margin depends on
     * full screen, and the layout params are reassigned only when the margin changes.
     */
    private void showFeedInfoLayout() {
        if (feedInfoLayout == null) {
            feedInfoLayout = (LinearLayout) feedStub.inflate();
        } else {
            feedStub.setVisibility(View.VISIBLE);
        }
        feedInfoLayout.setBackgroundResource(ResourceIds.Drawable.bg_speed_hint);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) feedInfoLayout.getLayoutParams();
        int topMargin = (int) UIUtils.getDimension(isFullScreen
                ? ResourceIds.Dimen.speed_hint_top_margin_full : ResourceIds.Dimen.speed_hint_top_margin);
        if (layoutParams.topMargin != topMargin) {
            layoutParams.topMargin = topMargin;
            feedInfoLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * The text is set once. A non-empty text means it was filled on an earlier long press.
     */
    private void initFeedHintText() {
        if (feedHintText == null) {
            feedHintText = (TextView) feedInfoLayout.findViewById(ResourceIds.Id.speed_hint_text);
        }
        if (feedHintText.getText().length() != 0) {
            return;
        }
        String infoText = UIUtils.getString(ResourceIds.String.speed_hint_title) + " "
                + UIUtils.getString(ResourceIds.String.speed_hint_desc);
        feedHintText.setTextColor(Color.WHITE);
        feedHintText.setText(infoText);
    }

    /**
     * Called on slide, lift and cancel. It removes a pending speed-up start, ends an active one if
     * the hint is showing, and stops the blink ticker.
     */
    private void resetControlTimers() {
        removeProgressMessages();
        if (isFeedInfoVisible()) {
            sendHideMessage();
        }
        removeTicker();
    }

    /**
     * Buffering stops the tick counter so realPlayTime leaves out stalls. onBufferingEnded
     * restarts it only if the video is playing.
     */
    private void onBufferingStart() {
        showLoadingState();
        updateLoadingLayout();
        handlerUtil.stop(uiHandler, MSG_PLAY_TICK);
    }

    private void onBufferingEnded() {
        hideErrorLayout();
        if (videoView != null && videoView.isPlaying()) {
            handlerUtil.start(uiHandler, MSG_PLAY_TICK);
        }
    }

    /**
     * With a saved seek position, the name is built from the record's name. Otherwise a history
     * origin keeps the record's name unless it is empty, differs from the view name or belongs to
     * another episode, and other origins build from the view name. The record then takes the view
     * name. With no record, the text is cleared.
     */
    public void setVideoName(Episode episode) {
        PlayRecord recordB = playData.getmPlayRecord();
        String videoName = "";
        if (recordB != null) {
            if (playData.getmPlayRecord().getSeekHistory() > 0L) {
                videoName = PlayUtils.buildVideoName(playData, playData.getVt(),
                        playData.getmPlayRecord().getName(), episode);
            } else {
                if (!TextUtils.isEmpty(playData.getFrom())
                        && "history".equals(playData.getFrom())) {
                    videoName = playData.getmPlayRecord().getName();
                    if (TextUtils.isEmpty(videoName)
                            || !videoName.equals(playData.getmViewName())
                            || !playData.getPorder().equals(episode.getPorder())) {
                        videoName = PlayUtils.buildVideoName(playData, playData.getVt(),
                                playData.getmViewName(), episode);
                    }
                } else if (TextUtils.isEmpty(videoName)
                        || !"history".equals(playData.getFrom())) {
                    videoName = PlayUtils.buildVideoName(playData, playData.getVt(),
                            playData.getmViewName(), episode);
                }
                playData.getmPlayRecord().setName(playData.getmViewName());
            }
        }
        videoNameText.setText(videoName);
    }

    public void setRealPlayTime(int realPlayTime) {
        this.realPlayTime = realPlayTime;
    }

    public long getRealPlayTime() {
        return realPlayTime;
    }

    public void setStartPlayStatus(int status) {
        playPauseIcon.setVisibility(status);
        titleText.setVisibility(status);
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    public void setmItemPosition(int position) {
        itemPosition = position;
    }

    /**
     * Returns to the poster, which also releases the player, then notifies the listener.
     */
    @Override
    public void onPlayStop() {
        resetToPoster();
        if (playStateListener != null) {
            playStateListener.onPlayStopped();
        }
    }

    /**
     * release runs after the visual reset. It saves the record and reports realPlayTime, so the
     * counter is zeroed only after that call.
     */
    private void resetToPoster() {
        hideControls();
        playPauseIcon.setImageResource(ResourceIds.Drawable.ic_play);
        hideErrorLayout();
        setPosterLayoutVisiable(View.VISIBLE);
        setBackgroundColor(Color.WHITE);
        progressBar.setVisibility(View.INVISIBLE);
        removeCallbacks(seekBarUpdater);
        release();
        if (isFeedInfoVisible()) {
            feedInfoLayout.setVisibility(View.GONE);
        }
        realPlayTime = 0;
        seeking = false;
    }

    @Override
    public void startPlay() {
        showLoadingState();
        loadPlayRecord();
        super.startPlay();
        updateScreenScale();
        setTouchGesture(this);
        setStartPlayStatus(View.GONE);
        playState = PLAY_STATE_PLAYING;
        updatePlayIcon();
        VideoControllerManager.getInstance().bind(this, headerBean.toString(), itemPosition);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void pausePlay() {
        handlerUtil.stop(uiHandler, MSG_PLAY_TICK);
        if (isFeedInfoVisible()) {
            sendHideMessage();
        }
        super.pausePlay();
    }

    @Override
    public void resumePlay() {
        handlerUtil.start(uiHandler, MSG_PLAY_TICK);
        super.resumePlay();
    }

    @Override
    public void onActive() {
        super.onActive();
    }

    @Override
    public void onInactive() {
        super.onInactive();
    }

    /**
     * Saves progress before the base release. A finished video stores its full duration as the
     * position and clears the resume state. Otherwise the current position is kept in
     * savedPosition for loadPlayRecord. The end and play-time reports are sent only when a
     * position above 0 exists. The flags are cleared last so the next play starts fresh.
     */
    @Override
    public void release() {
        if (playData != null) {
            Episode episode = playData.getEpisodes().get(0);
            int currPosition = getCurrPosition();
            if (currPosition > 0) {
                if (completed) {
                    savePlayRecord(episode, getCurrDuration(),
                            getCurrDuration());
                    if (playData.getVideoPlayData() != null) {
                        playData.getVideoPlayData().setCurrentTime(0);
                    }
                    savedPosition = 0;
                } else {
                    savePlayRecord(episode, currPosition, getCurrDuration());
                    savedPosition = currPosition;
                }
                if (playUrlManager != null) {
                    playUrlManager.reportPlayEvent("end", "" + realPlayTime, headerBean);
                    PlayTimeReporter.report(pageName,
                            playData.getAid(), playData.getVt(), realPlayTime,
                            headerBean.getIntentParams().getContentPositionId());
                }
            }
        }
        handlerUtil.stop(uiHandler, MSG_PLAY_TICK);
        super.release();
        setTouchGesture(null);
        if (gestureHelper != null) {
            gestureHelper.dismiss();
        }
        EventBus.getDefault().unregister(this);
        completed = false;
        trialWatched = false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        resetFullScreen(ActivityUtils.getActivity(context));
        completed = true;
        if (autoPlayNext) {
            onPlayStop();
            postDelayed(() -> playNextEpisode(), 500L);
        } else {
            resetPlayback();
        }
    }

    /**
     * Rewinds in place when autoplay is off. The bars and saved time go to 0 and playback stops.
     * 100 ms later the counters and completed flag are reset and the player is reset.
     */
    private void resetPlayback() {
        posterView.setVisibility(View.VISIBLE);
        if (isFeedInfoVisible()) {
            feedInfoLayout.setVisibility(View.GONE);
        }
        if (playStateListener != null) {
            playStateListener.onPlayStopped();
        }
        removeCallbacks(seekBarUpdater);
        progressBar.setProgress(0);
        seekBar.setProgress(0);
        videoView.stopPlayback();
        playData.getVideoPlayData().setCurrentTime(0);
        if (uiHandler == null) {
            return;
        }
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                realPlayTime = 0;
                completed = false;
                resetPlayer();
                updateScreenScale();
            }
        }, 100L);
    }

    /**
     * Scale mode 1 for ratios above 1, and mode 0 otherwise. Both videoView and album must be set.
     */
    private void updateScreenScale() {
        if (album.getRatio() > 1.0F) {
            videoView.setScaleMode(1);
        } else {
            videoView.setScaleMode(0);
        }
    }

    private void removeTicker() {
        if (progressTicker != null) {
            if (uiHandler != null) {
                uiHandler.removeCallbacks(progressTicker);
            }
        }
    }

    /**
     * Shows the spinner on SDK levels from FROYO on. Below that, it stays invisible but keeps its
     * space.
     */
    private void updateLoadingLayout() {
        RelativeLayout loadingLayout = this.loadingLayout;
        int visibility = UIUtils.getSdkVersion() >= Build.VERSION_CODES.FROYO ? View.VISIBLE : View.INVISIBLE;
        loadingLayout.setVisibility(visibility);
    }

    /**
     * Reports the error codes, shows the retry view and releases. The release still saves any
     * position reached.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (playUrlManager != null) {
            playUrlManager.reportError(what, extra);
        }
        showLoadFailure();
        release();
        return false;
    }

    private void playNextEpisode() {
        if (playStateListener != null) {
            playStateListener.onPlayNext();
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case 3:
                if (uiHandler != null) {
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            posterView.setVisibility(View.GONE);
                        }
                    }, 100L);
                }
                break;
            case 701:
                onBufferingStart();
                break;
            case 702:
                onBufferingEnded();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (!isFeedFragmentReady()) {
            return;
        }
        PlayUtils.prepareScreen(context);
        if (playUrlManager != null) {
            playUrlManager.reportPrepared(headerBean);
        }
        hideErrorLayout();
        if (videoView == null) {
            return;
        }
        videoView.start();
        progressBar.setVisibility(View.VISIBLE);
        post(seekBarUpdater);
        handlerUtil.start(uiHandler, MSG_PLAY_TICK);
        if (playStateListener != null) {
            playStateListener.onVideoPrepared();
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        userSeeking = fromUser;
        if (!fromUser) {
            return;
        }
        if (videoView == null) {
            return;
        }
        int duration = videoView.getDuration();

        long newposition = (duration * (long) progress) / 1000L;
        seekTargetMs = (int) newposition;

        if (currentTimeText != null) {

            String videoPlayTime = PlayUtils.formatTime(seekTargetMs);
            currentTimeText.setText(videoPlayTime);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        seeking = true;
        rootView.removeCallbacks(timeUpdater);
        removeCallbacks(hideControlsTask);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // Only a release that follows a user-driven progress change seeks. When the bar is only
        // touched, no seek is made and the time updates and auto-hide resume.
        if (!userSeeking) {
            seeking = false;
            removeCallbacks(hideControlsTask);
            postDelayed(hideControlsTask, DISMISS_CONTROLS_DELAY);
            rootView.post(timeUpdater);
            return;
        }
        if (videoView == null) {
            return;
        }
        seeking = false;
        // A target of 0 is replaced by 2000 ms before seeking.
        if (seekTargetMs == 0) {
            seekTargetMs = 2000;
        }
        videoView.seekTo(seekTargetMs);
        updateProgressDisplay(videoView.getCurrentPosition());
        updatePlayIcon();
        removeCallbacks(hideControlsTask);
        postDelayed(hideControlsTask, DISMISS_CONTROLS_DELAY);
        rootView.post(timeUpdater);
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (isErrorVisible()) {
            return true;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();
                downY = ev.getY();
                if (touchDelayEnabled) {
                    scheduleProgressUpdate();
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                float move_x = ev.getX();
                float move_y = ev.getY();
                boolean is_slide_x = Math.abs(downX - move_x) >= SLIDE_DISTANCE;
                boolean is_slide_y = Math.abs(downY - move_y) >= SLIDE_DISTANCE;

                if (is_slide_x || is_slide_y) {
                    resetControlTimers();
                }
                break;
            }

            case MotionEvent.ACTION_UP:
                resetControlTimers();
                break;
            case MotionEvent.ACTION_CANCEL:
                resetControlTimers();
                break;
            default:
                break;
        }
        return super.onTouch(v, ev);
    }

    /**
     * Looks up the stored record by album id, sets the start time from it, then always hands the
     * video data to the player. Example: savedPosition 45000 with a 120000 ms record resumes at
     * 45000, while 4000 starts at 0. Without a record, the existing start time is left unchanged.
     */
    private void loadPlayRecord() {
        if (playRecordDao == null) {
            playRecordDao = new PlayRecordDao(TalnetroMCore.getInstance().getContext());
        }
        PlayRecord record = playRecordDao.findByAid(playData.getAid());
        if (record != null) {
            playData.setmPlayRecord(record);
            int duration = (int) record.getDuration();
            int i = savedPosition;
            // resume only for videos longer than 30s, after at least 5s watched and before the end
            if (i > 0 && duration > 30000 && i >= 5000
                    && (i / 1000) < (duration / 1000)) {
                playData.getVideoPlayData().setCurrentTime(savedPosition);
            } else {
                playData.getVideoPlayData().setCurrentTime(0);
            }
        }
        setData(playData.getVideoPlayData());
    }

    public void setPlayStateListener(PlayStateListener playStateListener) {
        this.playStateListener = playStateListener;
    }

    /**
     * Callbacks to the hosting feed. Every call site checks for a null listener, so none is
     * required.
     */
    public interface PlayStateListener {
        void onPlaySourceSelected(String playSource);

        void onControlsVisibilityChanged(boolean visible);

        void onPlayRequested();

        void onVideoPrepared();

        void onPlayStopped();

        void onPlayNext();

        void onWatchThreshold();
    }

    /**
     * Creates a new repeating runnable on each call, posting a blink message every 500 ms.
     * removeTicker removes only the one stored last in progressTicker.
     */
    private void startProgressTicker() {
        if (uiHandler == null) {
            uiHandler = new SafeHandler(handlerCallback);
        }
        progressTicker = new Runnable() {
            @Override
            public void run() {
                uiHandler.sendEmptyMessage(MSG_SPEED_HINT_BLINK);
                uiHandler.postDelayed(this, 500L);
            }
        };
        uiHandler.postDelayed(progressTicker, 500L);
    }

    /**
     * Position and duration fall back to 0 without a video view, which makes release skip saving
     * and reporting.
     */
    private int getCurrPosition() {
        if (videoView != null) {
            return videoView.getCurrentPosition();
        } else {
            return 0;
        }
    }

    private int getCurrDuration() {
        if (videoView != null) {
            return videoView.getDuration();
        } else {
            return 0;
        }
    }

    /**
     * Copies the episode and playback details onto playData's existing record and saves it.
     * Nothing is saved when playData has no record. The time argument becomes the seek history
     * that setVideoName reads.
     */
    private void savePlayRecord(Episode episode, long time, long duration) {
        if (playRecordDao == null)
            playRecordDao = new PlayRecordDao(TalnetroMCore.getInstance().getContext());
        if (episode != null && playData != null && playData.getmPlayRecord() != null) {
            playData.getmPlayRecord().setAid(playData.getAid());
            playData.getmPlayRecord().setPageIndex(episode.getPageIndex());
            playData.getmPlayRecord().setCurrentPagePosition(
                    episode.getCurrentPagePosition());
            playData.getmPlayRecord().setPorder(episode.getPorder());
            playData.getmPlayRecord().setUrl(episode.getPlay_url());
            playData.getmPlayRecord().setEpisodeName(episode.getPorder());
            playData.getmPlayRecord().setSeekHistory(time);
            playData.getmPlayRecord().setVid(episode.getGlobalVid());
            playData.getmPlayRecord()
                    .setTime(System.currentTimeMillis());
            playData.getmPlayRecord().setSite("nets");
            playData.getmPlayRecord().setPoster(album.getPich());
            playData.getmPlayRecord().setPlayDefinition(
                    playData.getVideoPlayData().getLvideoVideoCode());
            playData.getmPlayRecord().setVt(playData.getVt());
            playData.getmPlayRecord().setDuration(duration);
            playRecordDao.save(playData.getmPlayRecord());
        }
    }
}
