/*
 * Declares an empty marker type with no methods for implementers to provide.
 */
package app.core.v100800;

public interface Bean {
}
