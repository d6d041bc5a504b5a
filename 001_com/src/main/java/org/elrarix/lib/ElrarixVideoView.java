package org.elrarix.lib;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.nearme.instant.game.utils.XGameLogger;

/**
 * The game's video widget: one source played by the system MediaPlayer on this surface, placed in
 * the rect the engine gives (ElrarixVideoHelper tasks, ElrarixVideoWrapper's controls).
 */
public class ElrarixVideoView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "Instant2dxVideoView";

    // the event numbers ElrarixVideoHelper's listener reads (0 playing, 1 pause, 3 stopped, 6 prepared)
    static final int EVENT_PLAYING = 0;
    static final int EVENT_PAUSED = 1;
    static final int EVENT_STOPPED = 3;
    static final int EVENT_PREPARED = 6;

    public int mVideoWidth;
    public int mVideoHeight;
    public int mVisibleLeft;
    public int mVisibleTop;
    public int mVisibleWidth;
    public int mVisibleHeight;

    private int mVideoTag;
    private MediaPlayer mPlayer;
    private boolean mPrepared;
    private boolean mStartWhenPrepared;
    private boolean mPaused;
    private boolean mPausedByHost;
    private boolean mLive;
    private boolean mLooping;
    private boolean mKeepRatio = true;
    private boolean mFullScreen;
    private int[] mRectBeforeFullScreen;
    private float mVolume = 1f;
    private float mRate = 1f;
    private OnVideoEventListener mEventListener;
    private OnVideoProgressChangeListener mProgressListener;
    private OnVideoBufferChangeListener mBufferListener;
    private OnBufferingStateChangeListener mBufferStateListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mProgressTick = new Runnable() {
        @Override
        public void run() {
            if (!isPlaying()) {
                return;
            }
            if (mProgressListener != null) {
                mProgressListener.onProgressChange(getCurrentPosition() / 1000, getDuration() / 1000);
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    public ElrarixVideoView(Context context) {
        this(context, null);
    }

    public ElrarixVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void init(ElrarixActivity activity, int videoTag) {
        mVideoTag = videoTag;
    }

    public void setOnCompletionListener(OnVideoEventListener listener) {
        mEventListener = listener;
    }

    public void setOnProgressChangeListener(OnVideoProgressChangeListener listener) {
        mProgressListener = listener;
    }

    public void setOnVideoBufferChangeListener(OnVideoBufferChangeListener listener) {
        mBufferListener = listener;
    }

    public void setOnBufferStateChangeListener(OnBufferingStateChangeListener listener) {
        mBufferStateListener = listener;
    }

    public void setVideoFileName(String path) {
        open(path);
    }

    public void setVideoURL(String url) {
        open(url);
    }

    private void open(String source) {
        stopPlayback();
        if (source == null || source.isEmpty()) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        player.setOnPreparedListener(mp -> {
            if (mp != mPlayer) {
                return;
            }
            mPrepared = true;
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            mp.setLooping(mLooping);
            mp.setVolume(mVolume, mVolume);
            fixSize();
            sendEvent(EVENT_PREPARED);
            if (mStartWhenPrepared) {
                start();
            }
        });
        player.setOnCompletionListener(mp -> {
            mPaused = false;
            sendEvent(EVENT_STOPPED);
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (mBufferListener != null) {
                mBufferListener.onChange(percent);
            }
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (mBufferStateListener != null && (what == MediaPlayer.MEDIA_INFO_BUFFERING_START
                    || what == MediaPlayer.MEDIA_INFO_BUFFERING_END)) {
                mBufferStateListener.onStateChange(what == MediaPlayer.MEDIA_INFO_BUFFERING_START);
            }
            return false;
        });
        // the native side's event number for an error is not in the tree: an error is only logged
        player.setOnErrorListener((mp, what, extra) -> {
            XGameLogger.w(TAG, "play error " + what + "/" + extra);
            return true;
        });
        try {
            player.setDataSource(source);
            if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
                player.setDisplay(getHolder());
            }
            player.prepareAsync();
        } catch (Exception e) {
            XGameLogger.w(TAG, "open fail: " + e.getMessage());
            stopPlayback();
        }
    }

    private void sendEvent(int event) {
        if (mEventListener != null) {
            mEventListener.onVideoEvent(mVideoTag, event);
        }
    }

    public void start() {
        if (mPlayer == null) {
            return;
        }
        if (!mPrepared) {
            mStartWhenPrepared = true;
            return;
        }
        mPlayer.start();
        if (mRate != 1f && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPlayer.setPlaybackParams(mPlayer.getPlaybackParams().setSpeed(mRate));
        }
        mPaused = false;
        mHandler.removeCallbacks(mProgressTick);
        mHandler.post(mProgressTick);
        sendEvent(EVENT_PLAYING);
    }

    public void pause() {
        if (!isPlaying()) {
            return;
        }
        mPlayer.pause();
        mPaused = true;
        sendEvent(EVENT_PAUSED);
    }

    public void resume() {
        if (mPaused) {
            start();
        }
    }

    public void restart() {
        if (mPrepared) {
            mPlayer.seekTo(0);
            start();
        }
    }

    public void stop() {
        mStartWhenPrepared = false;
        if (!mPrepared) {
            return;
        }
        mPlayer.pause();
        mPlayer.seekTo(0);
        mPaused = false;
        sendEvent(EVENT_STOPPED);
    }

    public void stopPlayback() {
        mHandler.removeCallbacks(mProgressTick);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
        mStartWhenPrepared = false;
        mPaused = false;
    }

    /** A live stream has no position to seek to. */
    public void seekTo(int positionMs) {
        if (mPrepared && !mLive) {
            mPlayer.seekTo(positionMs);
        }
    }

    public boolean isPlaying() {
        return mPrepared && mPlayer.isPlaying();
    }

    public boolean isPaused() {
        return mPaused;
    }

    /** In ms; 0 until the source is prepared. */
    public int getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public void setLive(boolean live) {
        mLive = live;
    }

    public boolean isLive() {
        return mLive;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mPrepared) {
            mPlayer.setLooping(looping);
        }
    }

    public void setVolume(float volume) {
        mVolume = volume;
        if (mPrepared) {
            mPlayer.setVolume(volume, volume);
        }
    }

    /** Taken at the next start, or at once while playing. */
    public void setPlaybackRate(float rate) {
        mRate = rate;
        if (isPlaying() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPlayer.setPlaybackParams(mPlayer.getPlaybackParams().setSpeed(rate));
        }
    }

    public void setKeepRatio(boolean keep) {
        mKeepRatio = keep;
        fixSize();
    }

    /** "fill" stretches the video over its rect (the one style the tree names); any other keeps its ratio. */
    public void setObjectFitStyle(String objectFit) {
        setKeepRatio(!"fill".equals(objectFit));
    }

    public void setVideoRect(int left, int top, int right, int bottom) {
        mVisibleLeft = left;
        mVisibleTop = top;
        mVisibleWidth = right - left;
        mVisibleHeight = bottom - top;
        fixSize();
    }

    /** Full screen takes the whole display as the visible rect; leaving it gives the rect back. */
    public void setFullScreenEnabled(boolean enable) {
        if (enable == mFullScreen) {
            return;
        }
        mFullScreen = enable;
        if (enable) {
            mRectBeforeFullScreen = new int[]{mVisibleLeft, mVisibleTop, mVisibleWidth, mVisibleHeight};
            DisplayMetrics dm = getResources().getDisplayMetrics();
            mVisibleLeft = 0;
            mVisibleTop = 0;
            mVisibleWidth = dm.widthPixels;
            mVisibleHeight = dm.heightPixels;
        } else if (mRectBeforeFullScreen != null) {
            mVisibleLeft = mRectBeforeFullScreen[0];
            mVisibleTop = mRectBeforeFullScreen[1];
            mVisibleWidth = mRectBeforeFullScreen[2];
            mVisibleHeight = mRectBeforeFullScreen[3];
        }
        fixSize();
    }

    /** Sizes the surface inside the visible rect: the whole rect, or the largest fit of the video's ratio. */
    public void fixSize() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null || mVisibleWidth <= 0 || mVisibleHeight <= 0) {
            return;
        }
        int width = mVisibleWidth;
        int height = mVisibleHeight;
        if (mKeepRatio && mVideoWidth > 0 && mVideoHeight > 0) {
            if ((long) mVideoWidth * height > (long) mVideoHeight * width) {
                height = width * mVideoHeight / mVideoWidth;
            } else {
                width = height * mVideoWidth / mVideoHeight;
            }
        }
        lp.width = width;
        lp.height = height;
        setLayoutParams(lp);
    }

    /** The activity went to the background: a playing video pauses, and plays again on onResume. */
    public void onPause() {
        mPausedByHost = isPlaying();
        pause();
    }

    public void onResume() {
        if (mPausedByHost) {
            mPausedByHost = false;
            resume();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mPlayer != null) {
            mPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mPlayer != null) {
            mPlayer.setDisplay(null);
        }
    }

    /** Playback events for the engine, by video tag. */
    public interface OnVideoEventListener {
        void onVideoEvent(int videoTag, int event);

        void onProgressChange(int videoTag, int event, String jsonInfo);

        void onBufferingChange(int videoTag, int event, int percent);

        void onError(int videoTag, int event, String jsonInfo);
    }

    /** Position and duration in seconds, once a second while playing. */
    public interface OnVideoProgressChangeListener {
        void onProgressChange(int curDuration, int totalDuration);
    }

    public interface OnVideoBufferChangeListener {
        void onChange(int bufferPercent);
    }

    public interface OnBufferingStateChangeListener {
        void onStateChange(boolean buffering);
    }
}
