/*
 * Declares no methods; it serves only as a type.
 */
package app.core.v100800;

public interface Marker7 {
}
