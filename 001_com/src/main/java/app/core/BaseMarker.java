package app.core;

/**
 * Base of the marker AdMarker; its callers use no members.
 */
public interface BaseMarker {
}
