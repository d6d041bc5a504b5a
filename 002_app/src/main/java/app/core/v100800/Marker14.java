/*
 * Empty marker interface with no methods or behavior of its own.
 */
package app.core.v100800;

public interface Marker14 {
}
