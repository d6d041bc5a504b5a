package app.core.v100800;

/**
 * Has no members; it only marks the type as a Marker.
 */
public final class MarkerImpl implements Marker {
}
