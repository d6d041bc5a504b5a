package app.core;

import org.brivirel.widgets.video.IMediaPlayer;
import org.brivirel.widgets.video.PlayerListener;

/**
 * Manages media players tied to a listener of type PlayerListener.
 */
public interface VideoPlayerManager {
    void setPlayerListener(PlayerListener listener);

    void attachPlayer(IMediaPlayer player);

    void setState(int state);

    <P extends IMediaPlayer> P createPlayer(Class<P> clazz);

    <P extends IMediaPlayer> P findPlayer(PlayerListener listener);

    /**
     * Starting state value for setState.
     */
    int STATE_IDLE = 0;
}
