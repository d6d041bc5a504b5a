/*
 * Declares an interface with no members; implementing it adds no behavior.
 */
package app.core.v100800;

public interface EmptyMarker4 {
}
