package app.core.v100800;

/**
 * Base of Renderable; its users call no members of it.
 */
public interface TrackContract {
}
