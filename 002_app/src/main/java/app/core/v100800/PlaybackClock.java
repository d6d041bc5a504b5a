/*
 * Interface for a source of long position and duration values, with readiness checks and seeks
 * that take a long id.
 */
package app.core.v100800;

public interface PlaybackClock {
    long getPosition();
    long getDuration();
    boolean isReady(long signalId);
    void seek(long signalId);
}
