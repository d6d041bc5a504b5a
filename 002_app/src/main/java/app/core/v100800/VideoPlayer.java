/*
 * Player contract covering readiness, seeking, position, duration, buffering, audio format
 * details, track count and release.
 */
package app.core.v100800;

public interface VideoPlayer {
    int getBufferPercentage();

    int getChannelCount();

    int getCurrentPosition();

    long getDuration();

    long getPosition();

    int getSampleRate();

    int getTrackCount();

    boolean isReady();

    boolean isSeeking();

    void release();

    void seekTo(long position);

    void start();
}
