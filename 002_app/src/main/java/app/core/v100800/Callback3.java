package app.core.v100800;

/**
 * Marker type of EmptyCallback; it uses no members of it.
 */
public interface Callback3 {
}
