package app.core;

import org.brivirel.widgets.video.IMediaPlayer;
import org.brivirel.widgets.video.b;

/**
 * Manages media players tied to a listener of type b.
 */
public interface VideoPlayerManager {
    void setPlayerListener(b listener);

    void attachPlayer(IMediaPlayer player);

    void setState(int state);

    <P extends IMediaPlayer> P createPlayer(Class<P> clazz);

    <P extends IMediaPlayer> P findPlayer(b listener);

    /**
     * Starting state value for setState.
     */
    int STATE_IDLE = 0;
}
