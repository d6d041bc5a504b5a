package app.core.v100800;

/**
 * Empty marker interface with no methods.
 */
public interface Marker15 {
}
