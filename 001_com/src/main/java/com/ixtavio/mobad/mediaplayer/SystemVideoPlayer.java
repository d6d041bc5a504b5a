package com.ixtavio.mobad.mediaplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.common.video.IVideoPlayer;
import com.ixtavio.mobad.common.video.IVideoPlayerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An ad video player on the system MediaPlayer, drawing into a TextureView.
 */
public class SystemVideoPlayer implements IVideoPlayer {
    private static final String TAG = "SystemVideoPlayer";
    private final MediaPlayer mPlayer = new MediaPlayer();
    private final TextureView mView;
    private final List<IVideoPlayerListener> mListeners = new ArrayList<>();
    private int mState = STATE_IDLE;
    private boolean mAutoPlay;
    private float mVolume = 1f;

    public SystemVideoPlayer(Context context) {
        mView = new TextureView(context);
        mView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                mPlayer.setSurface(new Surface(surface));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        mPlayer.setOnPreparedListener(mp -> {
            mState = STATE_PREPARED;
            for (IVideoPlayerListener l : listeners()) {
                l.onPrepare();
            }
            if (mAutoPlay) {
                start();
            }
        });
        mPlayer.setOnCompletionListener(mp -> {
            mState = STATE_PLAYBACK_COMPLETED;
            for (IVideoPlayerListener l : listeners()) {
                l.onComplete();
            }
        });
        mPlayer.setOnInfoListener((mp, what, extra) -> {
            for (IVideoPlayerListener l : listeners()) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    l.onRenderFirstFrame();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    l.onBufferingStart();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    l.onBufferingEnd();
                }
            }
            return false;
        });
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            onError(ERROR_CODE_UNKNOWN_ERROR, "what=" + what + ", extra=" + extra);
            return true;
        });
    }

    private List<IVideoPlayerListener> listeners() {
        return new ArrayList<>(mListeners);
    }

    private void onError(int code, String msg) {
        mState = STATE_ERROR;
        Map<String, String> err = new HashMap<>();
        err.put(IVideoPlayerListener.ERROR_CODE, String.valueOf(code));
        err.put(IVideoPlayerListener.ERROR_MSG, msg);
        for (IVideoPlayerListener l : listeners()) {
            l.onError(err);
        }
    }

    @Override
    public void setUp(Map<String, String> params) {
        if (params != null && params.containsKey(EXTRA_KEY_AUTO_PLAY)) {
            mAutoPlay = Boolean.parseBoolean(params.get(EXTRA_KEY_AUTO_PLAY));
        }
    }

    @Override
    public void setVideoPath(String path) {
        setVideoPath(path, mAutoPlay);
    }

    @Override
    public void setVideoPath(String path, boolean autoPlay) {
        mAutoPlay = autoPlay;
        try {
            mPlayer.reset();
            mState = STATE_IDLE;
            mPlayer.setDataSource(path);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            LogTool.w(TAG, "setVideoPath " + path, e);
            onError(ERROR_CODE_SOURCE_EXCEPTION, String.valueOf(e));
        }
    }

    @Override
    public View getPlayerView() {
        return mView;
    }

    @Override
    public void addVideoPlayerListener(IVideoPlayerListener l) {
        if (l != null && !mListeners.contains(l)) {
            mListeners.add(l);
        }
    }

    @Override
    public void setVideoPlayerListener(IVideoPlayerListener l) {
        mListeners.clear();
        addVideoPlayerListener(l);
    }

    @Override
    public void start() {
        if (mState == STATE_PREPARED || mState == STATE_PAUSED || mState == STATE_PLAYBACK_COMPLETED) {
            mPlayer.start();
            mState = STATE_PLAYING;
            for (IVideoPlayerListener l : listeners()) {
                l.onStart();
            }
        }
    }

    @Override
    public void pause() {
        if (mState == STATE_PLAYING) {
            mPlayer.pause();
            mState = STATE_PAUSED;
            for (IVideoPlayerListener l : listeners()) {
                l.onPause();
            }
        }
    }

    @Override
    public void resume() {
        if (mState == STATE_PAUSED) {
            mPlayer.start();
            mState = STATE_PLAYING;
            for (IVideoPlayerListener l : listeners()) {
                l.onResume();
            }
        }
    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public void setResizeMode(int mode) {
        mView.setScaleX(1f);
        mView.setScaleY(1f);
    }

    @Override
    public long getDuration() {
        return mState == STATE_IDLE || mState == STATE_ERROR ? 0 : mPlayer.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return mState == STATE_IDLE || mState == STATE_ERROR ? 0 : mPlayer.getCurrentPosition();
    }

    @Override
    public void release() {
        mListeners.clear();
        mPlayer.release();
        mState = STATE_IDLE;
    }

    @Override
    public void seekTo(long seekToPos) {
        if (mState != STATE_IDLE && mState != STATE_ERROR) {
            mPlayer.seekTo((int) seekToPos);
        }
    }

    @Override
    public Bitmap getVideoFirstFrame(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return retriever.getFrameAtTime(0);
        } catch (Exception e) {
            LogTool.w(TAG, "getVideoFirstFrame " + videoPath, e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void setVolume(float volume) {
        mVolume = volume;
        mPlayer.setVolume(volume, volume);
    }

    @Override
    public float getVolume() {
        return mVolume;
    }

    @Override
    public void setShutterBackgroundColor(int color) {
        mView.setBackgroundColor(color);
    }
}
