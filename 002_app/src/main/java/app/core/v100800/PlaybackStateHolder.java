package app.core.v100800;

/** A player's playback state (3 = playing). */
public interface PlaybackStateHolder {
    int getState();
}
