/*
 * Declares an empty interface, so implementing it adds no methods.
 */
package app.core.v100800;

public interface ScanMarker {
}
