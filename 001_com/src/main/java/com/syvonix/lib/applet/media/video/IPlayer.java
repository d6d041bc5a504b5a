package com.syvonix.lib.applet.media.video;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.view.Surface;

/**
 * A player the player service hands out (MediaPlayerProxy is the one kind); its callers reach it
 * through PlayerServiceManager's binder. States: -1 error, 0 idle, 1 initialized, 2 preparing,
 * 3 prepared, 4 started, 5 paused, 6 stopped, 7 playback completed, 8 end.
 */
public interface IPlayer extends IInterface {

    void setup(PlayerEnv playerEnv);

    int getState();

    int getPageId();

    String getPlayerId();

    String getTag();

    float getPlaybackSpeed();

    void setPlaybackSpeed(float value);

    boolean isLooping();

    void setLooping(boolean isLooping);

    int getDuration();

    int getCurrentPosition();

    int getVideoHeight();

    int getVideoWidth();

    boolean isInBackgroundPlayback();

    boolean isPlaying();

    boolean isPaused();

    boolean isMuted();

    void setMuted(boolean isMuted);

    void setOnBackgroundPlaybackListener(BackgroundPlaybackListener listener);

    void setOnStateChangeCallback(StateChangeCallback listener);

    void setOnPositionChangeCallback(PositionChangeCallback listener);

    void setOnPreparedListener(PreparedListener listener);

    void setOnInfoListener(InfoListener listener);

    void setOnBufferingUpdateListener(BufferingUpdateListener listener);

    void setOnSeekCompleteListener(SeekCompleteListener listener);

    void setOnCompletionListener(CompletionListener listener);

    void setOnErrorListener(ErrorListener listener);

    void setPlaybackInfo(String title, String coverUrl, int userSetDuration);

    void setDataSource(String source);

    void prepare();

    void prepareAsync();

    void prepareAsyncWithCallback(PrepareCallback listener);

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    void setVolume(float leftVolume, float rightVolume);

    void seekTo(int position);

    void setSurface(Surface surface);

    void startBackgroundPlayback();

    void stopBackgroundPlayback(Surface surface);

    void onVideoViewResume();

    void onVideoViewPause();

    /** Base of a player living in this process: its binder is the player itself. */
    abstract class PlayerBase extends Binder implements IPlayer {

        public PlayerBase() {
            attachInterface(this, IPlayer.class.getName());
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
