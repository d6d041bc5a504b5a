/*
 * Marker interface that only extends TrackContract and adds no members.
 */
package app.core.v100800;

public interface Renderable extends TrackContract {
}
