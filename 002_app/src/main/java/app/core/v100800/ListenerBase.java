package app.core.v100800;

/**
 * Marker type that CombinedListener extends; no members are used.
 */
public interface ListenerBase {
}
