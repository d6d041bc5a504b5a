/*
 * Marker interface with no methods, usable only as a type.
 */
package app.core.v100800;

public interface ScanObserver {
}
