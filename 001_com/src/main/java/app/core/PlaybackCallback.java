/*
 * Receives playback progress, seek, completion and pause events from a player.
 */
package app.core;

public interface PlaybackCallback {

    void onProgress(long progress);

    void onSeek(long progress);

    void onComplete();

    void onPause();
}
