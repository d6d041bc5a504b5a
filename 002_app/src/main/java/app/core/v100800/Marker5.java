/*
 * Empty interface that declares no methods at all.
 */
package app.core.v100800;

public interface Marker5 {
}
