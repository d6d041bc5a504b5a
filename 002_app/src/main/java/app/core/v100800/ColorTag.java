/*
 * Declares an empty interface with no methods for implementers to provide.
 */
package app.core.v100800;

public interface ColorTag {
}
