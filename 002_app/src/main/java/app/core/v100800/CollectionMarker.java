package app.core.v100800;

/**
 * Marks a collection type; it declares nothing.
 */
public interface CollectionMarker {
}
