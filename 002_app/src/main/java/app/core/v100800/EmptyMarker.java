/*
 * Interface declaring no methods; implementing it only marks a type.
 */
package app.core.v100800;

public interface EmptyMarker {
}
