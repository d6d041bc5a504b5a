/*
 * Empty interface that declares no methods, so it serves only as a type.
 */
package app.core.v100800;

public interface Marker16 {
}
