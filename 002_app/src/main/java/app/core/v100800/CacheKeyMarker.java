/*
 * Marker interface with no members, for types to implement as a tag.
 */
package app.core.v100800;

public interface CacheKeyMarker {
}
