package app.core.v100800;

/**
 * Marker type of BaseSubscriber; it uses no members of it.
 */
public interface Subscriber {
}
