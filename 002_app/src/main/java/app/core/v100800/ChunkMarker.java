/*
 * Empty marker; LeakTracker skips counting ChunkMarker values in one mode.
 */
package app.core.v100800;

public interface ChunkMarker {
}
