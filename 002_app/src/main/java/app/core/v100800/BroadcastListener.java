package app.core.v100800;

/**
 * A listener Broadcaster keeps; Broadcaster calls nothing on it.
 */
public interface BroadcastListener {
}
