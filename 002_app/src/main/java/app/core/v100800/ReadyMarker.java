/*
 * Marker interface that declares no methods.
 */
package app.core.v100800;

public interface ReadyMarker {
}
