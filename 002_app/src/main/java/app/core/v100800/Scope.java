package app.core.v100800;

/**
 * Marker type of AbstractScope; it uses no members of it.
 */
public interface Scope {
}
