package app.core.v100800;

/**
 * A video player that reports its position to its widget every 250 ms while it plays (its
 * HandlerThreadCompat, type 11, runs the ticks).
 */
public abstract class PositionReporter {
    public PlayerCallback tag;
    public PlaybackStateHolder stateHolder;

    public abstract long getCurrentPosition();
}
