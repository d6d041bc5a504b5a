package org.brivirel.widgets.video;

import android.net.Uri;

/**
 * The video widget's media player, as its callers use it: the video view's player that a screen
 * cast pauses, reads the source of, and starts again.
 */
public interface IMediaPlayer {
    Uri getDataSource();

    void pause();

    void start();

    boolean isPlaying();
}
