package app.core.v100800;

/**
 * Marker type of SharedInstance2; it uses no members of it.
 */
public interface SharedComponent {
}
