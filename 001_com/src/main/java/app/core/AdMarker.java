/*
 * Marker interface that adds no members to BaseMarker, so implementing it only tags a type.
 */
package app.core;

public interface AdMarker extends BaseMarker {
}
