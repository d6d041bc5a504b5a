package app.core.v100800;

/**
 * Marker interface.
 */
public interface Marker10 {
}
