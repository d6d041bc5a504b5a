package app.core.v100800;

/**
 * Marker interface with no extra members.
 */
public interface ExtendedMarker extends BaseMarker {
}
