/*
 * Empty interface with no members, usable only as a type tag.
 */
package app.core.v100800;

public interface Marker {
}
