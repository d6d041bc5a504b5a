/*
 * Joins Marker7 and ListenerBase into one type and adds no members of its own.
 */
package app.core.v100800;

public interface CombinedListener extends Marker7, ListenerBase {
}
