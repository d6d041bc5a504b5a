/*
 * Declares the operations of a controllable playback component: prepare it with sources, start or
 * stop at a position, pause, reset, release, and query its state.
 */
package app.core.v100800;

public interface AnimationControl {
    void pause();

    void release();

    boolean tryStop(long position, float adjust);

    void reset();

    void prepare(MediaSourceItem[] sources, MediaPeriodCallback listener, PrepareOptions options);

    ControlState getState();

    long getPosition();

    boolean isRunning();

    boolean tryStart(long startPosition, float updatePeriod, boolean adjustRequired);
}
