package com.ixtavio.mobad.common.video;

import android.graphics.Bitmap;
import android.view.View;

import java.util.Map;

/**
 * Contract for an ad video player; implementations report state through getState and events
 * through IVideoPlayerListener.
 */
public interface IVideoPlayer {

    /**
     * Values returned by getState; only STATE_ERROR is negative.
     */
    int STATE_ERROR = -1;
    int STATE_IDLE = 0;
    int STATE_PREPARED = 1;
    int STATE_PLAYING = 2;
    int STATE_PAUSED = 3;
    int STATE_BUFFERING = 4;
    int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * Codes an implementation may report in an error, distinct from the STATE_ constants despite
     * sharing -1 and 0.
     */
    int ERROR_CODE_UNKNOWN_ERROR = -1;
    int ERROR_CODE_SOURCE_EXCEPTION = 0;
    int ERROR_CODE_RENDERER_EXCEPTION = 1;
    int ERROR_CODE_UNEXPECTED_EXCEPTION = 2;

    /**
     * Values accepted by setResizeMode, from 0 to 4.
     */
    int RESIZE_MODE_FIT = 0;
    int RESIZE_MODE_FIXED_WIDTH = 1;
    int RESIZE_MODE_FIXED_HEIGHT = 2;
    int RESIZE_MODE_FILL = 3;
    int RESIZE_MODE_ZOOM = 4;

    /**
     * Key for the map passed to setUp; values are strings, so a flag travels as text.
     */
    String EXTRA_KEY_AUTO_PLAY = "autoPlay";


    void setUp(Map<String, String> params);

    /**
     * set video path
     *
     * @param path
     */
    void setVideoPath(String path);

    /**
     * set video path
     *
     * @param path
     */
    void setVideoPath(String path, boolean autoPlay);

    View getPlayerView();

    /**
     * add video listener
     *
     * @param l
     */
    void addVideoPlayerListener(IVideoPlayerListener l);

    /**
     * set video listener
     *
     * @param l
     */
    void setVideoPlayerListener(IVideoPlayerListener l);

    /**
     * start play
     */
    void start();

    /**
     * pause video
     */
    void pause();

    /**
     * resume video
     */
    void resume();

    /**
     * get video state
     *
     * @return video state
     */
    int getState();

    /**
     * set resize mode
     *
     * @param mode
     */
    void setResizeMode(int mode);

    /**
     * get duration
     *
     * @return 视频总时长
     */
    long getDuration();

    /**
     * get current position
     *
     * @return 当前进度
     */
    long getCurrentPosition();

    /**
     * release video
     */
    void release();


    /**
     * Position uses the same long unit as getDuration and getCurrentPosition.
     */
    void seekTo(long seekToPos);

    /**
     * Takes its own path argument, independent of the path given to setVideoPath.
     */
    Bitmap getVideoFirstFrame(String videoPath);

    /**
     * set player volume
     *
     * @param volume
     */
    void setVolume(float volume);

    /**
     * get current player volume
     */
    float getVolume();

    /**
     * set when the video hasn't render the first frame set the cover color
     *
     * @param color
     */
    void setShutterBackgroundColor(int color);
}
