/*
 * Empty marker interface with no methods, for tagging types only.
 */
package app.core.v100800;

public interface CardMarker {
}
