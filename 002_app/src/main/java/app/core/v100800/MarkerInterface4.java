/*
 * Empty interface declaring no members, usable as a type marker.
 */
package app.core.v100800;

public interface MarkerInterface4 {
}
