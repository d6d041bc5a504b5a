/*
 * Stand-in for the lvideo player SDK's video controller base (com.lvideo.component.extraplayer,
 * not served by the registry): a frame over the SDK's player view (VideoPlayerView, which plays
 * nothing and keeps its state). It shows the view its subclass makes, starts, pauses and releases
 * the player, keeps the full-screen state and hands taps to the touch gesture callback; the
 * player's MediaPlayer events are the subclass's to handle.
 */
package com.lvideo.component.extraplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public abstract class BaseVideoController extends FrameLayout implements View.OnTouchListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener {
    protected Context context;
    protected VideoPlayerView videoView;
    protected boolean isFullScreen;
    protected String fromProgram;
    protected String sourcePage;
    protected String channel;
    protected String pageName;
    private VideoPlayData data;
    private TouchGestureCallback touchGesture;
    private final GestureDetector gestureDetector;

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (touchGesture != null) {
                    touchGesture.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (touchGesture != null) {
                    touchGesture.onDoubleTap();
                }
                return true;
            }
        });
        addView(createContentView());
        setOnTouchListener(this);
    }

    @NonNull
    public abstract View createContentView();

    public void setData(VideoPlayData data) {
        this.data = data;
    }

    public void setTouchGesture(TouchGestureCallback touchGesture) {
        this.touchGesture = touchGesture;
    }

    /** Puts the player view under the controls and moves it to the data's start position. */
    public void startPlay() {
        if (videoView == null) {
            videoView = new VideoPlayerView(context);
            addView(videoView, 0);
        }
        if (data != null) {
            videoView.seekTo(data.currentTime);
        }
    }

    public void pausePlay() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void resumePlay() {
        if (videoView != null) {
            videoView.start();
        }
    }

    /** Back to the start, keeping the player view. */
    public void resetPlayer() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    public void release() {
        if (videoView != null) {
            videoView.stopPlayback();
            removeView(videoView);
            videoView = null;
        }
    }

    public void onPlayStop() {
        release();
    }

    public boolean isPaused() {
        return videoView != null && !videoView.isPlaying();
    }

    public void onActive() {
    }

    public void onInactive() {
    }

    public void enterFullScreen(Activity activity) {
        isFullScreen = true;
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /** Leaves full screen; false when it was not full screen. */
    public boolean exitFullScreen(Activity activity) {
        if (!isFullScreen) {
            return false;
        }
        isFullScreen = false;
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        return true;
    }

    public void resetFullScreen(Activity activity) {
        exitFullScreen(activity);
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        return gestureDetector.onTouchEvent(ev);
    }
}
